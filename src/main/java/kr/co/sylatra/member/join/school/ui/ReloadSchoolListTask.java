/*
 * Ends the school selection screen by calling finishWithResult with false when run.
 */
package kr.co.sylatra.member.join.school.ui;

class ReloadSchoolListTask implements Runnable {
   final SelectSchoolPageAct activity;

   ReloadSchoolListTask(SelectSchoolPageAct activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.finishWithResult(false);
   }
}
