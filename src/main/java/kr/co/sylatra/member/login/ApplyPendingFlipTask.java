package kr.co.sylatra.member.login;

/** Passes the pending flag to the current page, then clears it. */
class ApplyPendingFlipTask implements Runnable {
   final LoginRegisterActivity activity;
   ApplyPendingFlipTask(LoginRegisterActivity activity) { this.activity = activity; }
   @Override public void run() {
      // The flag is used once and then cleared, so only the next refresh sees it.
      activity.currentPage.onStateChanged(activity.backEnabled);
      activity.backEnabled = false;
   }
}
