/*
 * Shows the school selection loading bar, tags it with the request id and, when rcvTimeout is set,
 * restarts a 5 second timeout.
 */
package kr.co.sylatra.member.join.school.ui;

class ShowSelectSchoolLoadingTask implements Runnable {
   final SelectSchoolPageAct activity;
   private final int id;
   private final boolean rcvTimeout;

   ShowSelectSchoolLoadingTask(SelectSchoolPageAct activity, int id, boolean rcvTimeout) {
      this.activity = activity;
      this.id = id;
      this.rcvTimeout = rcvTimeout;
   }

   public void run() {
      this.activity.loadingBar.setVisibility(0);
      // SelectSchoolRetryTask reads this tag to choose which request to resend.
      this.activity.loadingBar.setTag(Integer.valueOf(this.id));
      if(this.rcvTimeout) {
         // Clearing timeoutTask before reposting keeps a single timeout pending, restarted at 5000
         // ms.
         this.activity.loadingBar.removeCallbacks(this.activity.timeoutTask);
         this.activity.loadingBar.postDelayed(this.activity.timeoutTask, 5000L);
      }
   }
}
