package kr.co.sylatra.member.openaddress.dialog;

/**
 * No-op Runnable passed as the cancel callback of the delete-member dialog; the dialog is still
 * closed by its listener.
 */
class DeleteMemberCancelAction implements Runnable {
	@Override
	public void run() {
	}
}
