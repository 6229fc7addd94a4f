/*
 * No-op Runnable passed as the cancel callback of the friend-request dialog.
 */
package kr.co.sylatra.member.openaddress.dialog;

class RequestFriendCancelAction implements Runnable {
	@Override
	public void run() {
	}
}
