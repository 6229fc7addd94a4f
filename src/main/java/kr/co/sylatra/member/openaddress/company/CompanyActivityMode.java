/*
 * Two constants, NEW and CHANGE, that select a company screen mode.
 */
package kr.co.sylatra.member.openaddress.company;

public enum CompanyActivityMode {
    NEW,
    CHANGE;
}
