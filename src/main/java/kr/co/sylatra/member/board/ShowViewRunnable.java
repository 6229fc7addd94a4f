/*
 * Shows BoardActivity's loading bar and, with autoHide, reschedules refreshTask for 10000 ms
 * later; removing it first keeps only the latest schedule pending.
 */
package kr.co.sylatra.member.board;

class ShowViewRunnable implements Runnable {
   final BoardActivity activity;

   private final boolean autoHide;

   ShowViewRunnable(BoardActivity activity, boolean autoHide) {
      this.activity = activity;
      this.autoHide = autoHide;
   }

   public void run() {
      this.activity.loadingBar.setVisibility(0);
      if (this.autoHide) {
         this.activity.loadingBar.removeCallbacks(activity.refreshTask);
         this.activity.loadingBar.postDelayed(activity.refreshTask, 10000L);
      }
   }
}
