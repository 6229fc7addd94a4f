/*
 * Shows the register screen's loading bar, tags it with the request id and, when rcvTimeout is
 * set, restarts a 5 second timeout.
 */
package kr.co.sylatra.member.join.school.ui;

class ShowRegisterLoadingTask implements Runnable {
   final RegisterSchoolAct activity;
   private final int id;
   private final boolean rcvTimeout;

   ShowRegisterLoadingTask(RegisterSchoolAct activity, int id, boolean rcvTimeout) {
      this.activity = activity;
      this.id = id;
      this.rcvTimeout = rcvTimeout;
   }

   public void run() {
      this.activity.loadingBar.setVisibility(0);
      // The id goes into the view tag, so later code can tell which request the bar belongs to.
      this.activity.loadingBar.setTag(Integer.valueOf(this.id));
      if(this.rcvTimeout) {
         // The earlier callback is cleared first, so two quick calls leave one timeout, 5000 ms
         // after the second.
         this.activity.loadingBar.removeCallbacks(this.activity.loadingRunnable);
         this.activity.loadingBar.postDelayed(this.activity.loadingRunnable, 5000L);
      }
   }
}
