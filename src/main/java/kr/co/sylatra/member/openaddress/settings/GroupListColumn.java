/*
 * Names the fields of a group's information, such as its name, comment, member count, admin and
 * status.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * 그룹 정보 항목
 */
public enum GroupListColumn {
    GROUP_NAME,
    GROUP_COMMENT,
    INSERT_TIME,
    MEMBER_COUNT,
    ADMIN_NAME,
    GROUP_STATUS,
    COMPANY_NAME
}
