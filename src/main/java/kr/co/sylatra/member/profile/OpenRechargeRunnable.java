/*
 * Confirm action of the out-of-candy dialog: opens RechargeActivty, using the activity held by
 * that dialog's runnable as the context.
 */
package kr.co.sylatra.member.profile;

import android.content.Intent;

import kr.co.sylatra.member.love.mypropose.RechargeActivty;

class OpenRechargeRunnable implements Runnable {
	final OutOfCandyDialogRunnable dialogRunnable;

	OpenRechargeRunnable(OutOfCandyDialogRunnable dialogRunnable) {
		this.dialogRunnable = dialogRunnable;
	}

	public void run() {
		dialogRunnable.activity.startActivity(new Intent(dialogRunnable.activity, RechargeActivty.class));
	}
}
