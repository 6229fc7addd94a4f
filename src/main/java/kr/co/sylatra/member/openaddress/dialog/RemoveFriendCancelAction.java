/*
 * No-op Runnable passed as the cancel callback of the remove-friend dialog.
 */
package kr.co.sylatra.member.openaddress.dialog;

class RemoveFriendCancelAction implements Runnable {
	@Override
	public void run() {
	}
}
