/*
 * Shows the photo screen's loading bar, tags it with the request id and, when rcvTimeout is set,
 * restarts a 20 second timeout.
 */
package kr.co.sylatra.member.join.school.ui;

class ShowPhotoLoadingTask implements Runnable {
   final JoinPhotoRegisterAct activity;
   private final int id;
   private final boolean rcvTimeout;

   ShowPhotoLoadingTask(JoinPhotoRegisterAct activity, int id, boolean rcvTimeout) {
      this.activity = activity;
      this.id = id;
      this.rcvTimeout = rcvTimeout;
   }

   public void run() {
      this.activity.loadingBar.setVisibility(0);
      // PhotoUploadFailedTask reads this tag back to decide how to handle a failure.
      this.activity.loadingBar.setTag(Integer.valueOf(this.id));
      if(this.rcvTimeout) {
         // Removing before posting keeps at most one timeout pending, so a repeat call restarts
         // the 20000 ms countdown.
         this.activity.loadingBar.removeCallbacks(this.activity.loadingRunnable);
         this.activity.loadingBar.postDelayed(this.activity.loadingRunnable, 20000L);
      }
   }
}
