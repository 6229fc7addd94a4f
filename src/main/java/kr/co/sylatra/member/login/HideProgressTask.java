/*
 * Hides the loading bar after cancelling the timeout task that ShowProgressTask posts on the same
 * view, so a timely reply stops the timeout.
 */
package kr.co.sylatra.member.login;

import android.view.View;

/** Dismisses the indeterminate progress indicator. */
class HideProgressTask implements Runnable {
   final LoginPhotoRegisterAct activity;
   HideProgressTask(LoginPhotoRegisterAct activity) { this.activity = activity; }
   @Override public void run() {
      activity.loadingBar.removeCallbacks(activity.timeoutTask);
      activity.loadingBar.setVisibility(View.GONE);
   }
}
