/*
 * Stops the school selection screen's pending timeout task and hides its loading bar.
 */
package kr.co.sylatra.member.join.school.ui;

class HideSelectSchoolLoadingTask implements Runnable {
   final SelectSchoolPageAct activity;

   HideSelectSchoolLoadingTask(SelectSchoolPageAct activity) {
      this.activity = activity;
   }

   public void run() {
      // Removing timeoutTask first keeps it from running after loading has ended.
      this.activity.loadingBar.removeCallbacks(this.activity.timeoutTask);
      this.activity.loadingBar.setVisibility(8);
   }
}
