/*
 * A single-action callback that the settings confirm listeners run after they close their dialog.
 */
package kr.co.sylatra.member.openaddress.settings;

public interface ConfirmCallback {
    public void onConfirm();
}
