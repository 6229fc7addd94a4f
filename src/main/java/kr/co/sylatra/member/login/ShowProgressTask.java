/*
 * Shows the loading bar and records on it the tag that PhotoUploadFailTask reads later. It can
 * also arm a timeout.
 */
package kr.co.sylatra.member.login;

import android.view.View;

/** Displays the progress bar and optionally sets the timeout task. */
class ShowProgressTask implements Runnable {
   final LoginPhotoRegisterAct activity;
   private final int tag;
   private final boolean withTimeout;
   ShowProgressTask(LoginPhotoRegisterAct activity, int tag, boolean withTimeout) {
      this.activity = activity;
      this.tag = tag;
      this.withTimeout = withTimeout;
   }
   @Override public void run() {
      activity.loadingBar.setVisibility(View.VISIBLE);
      // The tag is stored on the view itself, so the latest call replaces it.
      activity.loadingBar.setTag(tag);
      if ( withTimeout ) {
         // Removing before posting keeps at most one pending timeout, and each call restarts the
         // 20000 ms (20 s) window.
         activity.loadingBar.removeCallbacks(activity.timeoutTask);
         activity.loadingBar.postDelayed(activity.timeoutTask, 20000);
      }
   }
}
