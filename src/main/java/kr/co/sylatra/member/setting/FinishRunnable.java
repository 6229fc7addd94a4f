/*
 * Runnable that finishes the add-friend list activity when it is run.
 */
package kr.co.sylatra.member.setting;

class FinishRunnable implements Runnable {
	final SettingAddFriendListActivity activity;

	FinishRunnable(SettingAddFriendListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.finish();
	}
}
