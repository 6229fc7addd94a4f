/*
 * Wraps a join page callback as a Runnable so it can be posted; running it only calls onError on
 * the listener it was given.
 */
package kr.co.sylatra.member.login;

import kr.co.sylatra.member.join.JoinStateListener;

/** Calls back into the join page. */
class JoinStepTask implements Runnable {
   final LoginRegisterActivity activity;
   private final JoinStateListener joinPage;
   JoinStepTask(LoginRegisterActivity activity, JoinStateListener joinPage) {
      this.activity = activity;
      this.joinPage = joinPage;
   }
   @Override public void run() {
      joinPage.onError();
   }
}
