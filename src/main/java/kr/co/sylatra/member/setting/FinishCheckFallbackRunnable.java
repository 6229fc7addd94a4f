/*
 * Runnable that calls isFinishing on the profile-edit activity and prints the stack trace of any
 * exception it throws.
 */
package kr.co.sylatra.member.setting;

class FinishCheckFallbackRunnable implements Runnable {
	final SettingModifyProfileActivity activity;

	FinishCheckFallbackRunnable(SettingModifyProfileActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			activity.isFinishing();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
