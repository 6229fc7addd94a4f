/*
 * Outcomes of the authorization dialog: the entered text with its group and type, or a cancel.
 */
package kr.co.sylatra.member.openaddress.dialog;

public interface GroupRequestAuthListener
{
    public void onRequestAuth(long groupId, int authType, String authText);

    public void onCancel();
}
