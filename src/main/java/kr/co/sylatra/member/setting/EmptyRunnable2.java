package kr.co.sylatra.member.setting;

/**
 * Second no-op runnable; run has no effect.
 */
class EmptyRunnable2 implements Runnable {
	private final SettingQuitServiceActivity activity;

	EmptyRunnable2(SettingQuitServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {/* empty */}
}
