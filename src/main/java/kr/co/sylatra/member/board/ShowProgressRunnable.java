/*
 * Makes loadingBar visible and, when autoHide is set, schedules timeoutRunnable to run ten seconds
 * later.
 */
package kr.co.sylatra.member.board;

class ShowProgressRunnable implements Runnable {
   final BoardComposeActivity activity;

   private final boolean autoHide;

   ShowProgressRunnable(BoardComposeActivity activity, boolean autoHide) {
      this.activity = activity;
      this.autoHide = autoHide;
   }

   public void run() {
      this.activity.loadingBar.setVisibility(0);
      if (this.autoHide) {
         // Removing first keeps only one timeout pending: two calls 3 s apart make it fire 10 s
         // after the second call.
         this.activity.loadingBar.removeCallbacks(this.activity.timeoutRunnable);
         this.activity.loadingBar.postDelayed(this.activity.timeoutRunnable, 10000L);
      }
   }
}
