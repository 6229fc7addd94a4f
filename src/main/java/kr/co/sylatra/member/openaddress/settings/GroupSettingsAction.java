/*
 * Lists the entries a group settings menu can offer, covering settings for both plain groups and
 * company groups.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * 설정 메뉴 항목 타입
 */
public enum GroupSettingsAction {
    GROUP_NAME_CHANGE,
    GROUP_STATE_CHANGE,
    ENTRUST_ADMIN,
    ADD_MEMBER,
    MEMBER_MANAGER,
    COMPANY_NAME_CHANGE,
    COMPANY_CHANGE,
    COMPANY_SUB_GROUP_CHANGE,
    COMPANY_CERTIFY_EMAIL
}
