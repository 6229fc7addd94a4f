/*
 * Kinds of row that GroupManagerListItemView can display.
 */
package kr.co.sylatra.member.openaddress.settings.view;

public enum GroupManagerItemType {
    INVITED, COMPANY, GROUP, NEW_GROUP 
}
