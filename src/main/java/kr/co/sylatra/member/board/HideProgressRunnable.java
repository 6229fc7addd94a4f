/*
 * Cancels any pending timeoutRunnable on loadingBar before hiding it, so a queued timeout cannot
 * run after the bar is already gone.
 */
package kr.co.sylatra.member.board;

class HideProgressRunnable implements Runnable {
   final BoardComposeActivity activity;

   HideProgressRunnable(BoardComposeActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.loadingBar.removeCallbacks(this.activity.timeoutRunnable);
      this.activity.loadingBar.setVisibility(8);
   }
}
