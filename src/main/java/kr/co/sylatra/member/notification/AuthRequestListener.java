/*
 * Callbacks for the dialog's two outcomes: submit with a message, or cancel.
 */
package kr.co.sylatra.member.notification;

public interface AuthRequestListener {
	void onAuthRequested(long groupId, long userId, int authType, String message);
	void onCancel();
}
