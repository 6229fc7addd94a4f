/*
 * Hides BoardActivity's loading bar after removing any refreshTask still queued on it, so that
 * task will not run later.
 */
package kr.co.sylatra.member.board;

class HideViewRunnable implements java.lang.Runnable {
   final BoardActivity activity;

   HideViewRunnable(BoardActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.loadingBar.removeCallbacks(activity.refreshTask);
      this.activity.loadingBar.setVisibility(8);
   }
}
