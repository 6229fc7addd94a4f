/*
 * Shows a confirm dialog with the out-of-candy message from string resources. OK runs
 * OpenRechargeRunnable to open the recharge screen, and cancel runs NoopRunnable, which does
 * nothing.
 */
package kr.co.sylatra.member.profile;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.dialog.OpenAddressDialogs;

class OutOfCandyDialogRunnable implements Runnable {
	final FriendProfileActivity activity;

	OutOfCandyDialogRunnable(FriendProfileActivity activity) {
		this.activity = activity;
	}

	public void run() {
		OpenAddressDialogs.showConfirmDialog(activity, activity.getString(R.string.notice),
				activity.getString(R.string.love_err_msg_out_of_candy),
				activity.getString(R.string.ok), new OpenRechargeRunnable(this), activity.getString(R.string.cancel),
				new NoopRunnable());
	}
}; // end OutOfCandyDialogRunnable
