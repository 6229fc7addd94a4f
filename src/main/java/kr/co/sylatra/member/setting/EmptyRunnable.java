/*
 * A Runnable whose run does nothing, usable wherever an action must be supplied but no work is
 * wanted.
 */
package kr.co.sylatra.member.setting;

class EmptyRunnable implements Runnable {
	private final SettingQuitServiceActivity activity;

	EmptyRunnable(SettingQuitServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {/* empty */}
}
