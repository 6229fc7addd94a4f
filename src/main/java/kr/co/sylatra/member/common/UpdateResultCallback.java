/*
 * Turns an update result into a notice dialog: true shows the success message and hands
 * SuccessRunnable to showDialog, anything else shows the failure message with FailureRunnable.
 */
package kr.co.sylatra.member.common;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;

class UpdateResultCallback implements ResultCallback { final DBUpdateAct activity;

	UpdateResultCallback(DBUpdateAct activity) { this.activity = activity; } 

	@Override
	public void onResult(Object result) { showResult((Boolean)result); } 

	public void showResult(Boolean result) {
		// Null counts as failure, as does false.
		if (result != null && result) {
			String str_notice = activity.getString(R.string.notice);
			String str_succeed_update = activity.getString(R.string.succeed_update);
			activity.showDialog(str_notice, str_succeed_update, new SuccessRunnable(this));
		} else {
			String str_notice = activity.getString(R.string.notice);
			String str_failed_update = activity.getString(R.string.failed_update);
			activity.showDialog(str_notice, str_failed_update, new FailureRunnable(this));
		}
	}

	}
