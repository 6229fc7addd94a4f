package kr.co.sylatra.member.join;

class DelayedExitTask implements Runnable {
	final JoinTutorialAct activity;

	DelayedExitTask(JoinTutorialAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// RESULT_CANCELED never equals RESULT_OK, so this always finishes with false.
		activity.finishWithResult(JoinMemberActivity.RESULT_CANCELED == JoinMemberActivity.RESULT_OK);
	}
}
