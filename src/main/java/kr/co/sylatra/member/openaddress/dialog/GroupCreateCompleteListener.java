/*
 * Receives the group id when the creation-complete dialog is confirmed.
 */
package kr.co.sylatra.member.openaddress.dialog;

public interface GroupCreateCompleteListener
{
    public void onConfirm(long groupId);
}
