package kr.co.sylatra.member.openaddress.settings;

/**
 * 그룹 종류: 일반 그룹(GROUP)과 회사 그룹(COMPANY)의 이진 구분을 나타냅니다.
 */
public enum GroupKind {
    /**
     * There are exactly two kinds, and callers treat anything other than GROUP as company.
     */
    GROUP, COMPANY
}
