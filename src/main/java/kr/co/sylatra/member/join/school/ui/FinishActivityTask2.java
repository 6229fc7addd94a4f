package kr.co.sylatra.member.join.school.ui;

/**
 * Closes the registration activity, for use as a dialog action.
 */
class FinishActivityTask2 implements Runnable {
   final RegisterSchoolAct activity;

   FinishActivityTask2(RegisterSchoolAct activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.finish();
   }
}
