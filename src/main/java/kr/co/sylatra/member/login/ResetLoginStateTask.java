package kr.co.sylatra.member.login;

/** Ends the registration flow with a negative result. */
class ResetLoginStateTask implements Runnable {
   final LoginRegisterActivity activity;
   ResetLoginStateTask(LoginRegisterActivity activity) { this.activity = activity; }
   @Override public void run() {
      // Finishes with false, the negative result.
      activity.finishWithResult(false);
   }
}
