/*
 * Closes the school registration activity when run, so it can be passed to code that takes a
 * Runnable.
 */
package kr.co.sylatra.member.join.school.ui;

class RegisterSchoolFinishTask implements Runnable {
   final RegisterSchoolAct activity;

   RegisterSchoolFinishTask(RegisterSchoolAct activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.finish();
   }
}
