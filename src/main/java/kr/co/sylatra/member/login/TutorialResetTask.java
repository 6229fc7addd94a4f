package kr.co.sylatra.member.login;

/** Ends the tutorial with a negative result. */
class TutorialResetTask implements Runnable {
   final LoginTutorialActivity activity;
   TutorialResetTask(LoginTutorialActivity activity) { this.activity = activity; }
   @Override public void run() {
      // Finishes with false, the negative result.
      activity.finishWithResult(false);
   }
}
