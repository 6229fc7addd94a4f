/*
 * Closes the add-friend screen through its finishWithResult method when run.
 */
package kr.co.sylatra.member.setting;

class AddFriendRefreshRunnable implements Runnable {
	final SettingAddFriendListActivity activity;

	AddFriendRefreshRunnable(SettingAddFriendListActivity adding) {
		this.activity = adding;
	}

	public void run() {
		activity.finishWithResult();
	}
}
