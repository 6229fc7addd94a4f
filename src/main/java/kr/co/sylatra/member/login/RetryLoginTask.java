package kr.co.sylatra.member.login;

/** Ends the registration flow with a negative result. */
class RetryLoginTask implements Runnable {
   final CannotJoinTask owner;
   RetryLoginTask(CannotJoinTask owner) { this.owner = owner; }
   @Override public void run() {
      // Reaches the activity through the CannotJoinTask's page.
      owner.owner.activity.finishWithResult(false);
   }
}
