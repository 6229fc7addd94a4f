/*
 * Timer task that sends one deferred request for the school selection screen, chosen by id: 1
 * member detail, 2 invite list, 3 my info, 4 school count, 5 school info. Each request is skipped
 * when its loaded flag is already set, and nothing runs once the activity is finishing.
 */
package kr.co.sylatra.member.join.school.ui;

import java.util.TimerTask;

import kr.co.sylatra.member.MemberApp;

class SelectSchoolDelayedLoadTask extends TimerTask {
   final SelectSchoolPageAct activity;
   private final int id;

   SelectSchoolDelayedLoadTask(SelectSchoolPageAct activity, int id) {
      this.activity = activity;
      this.id = id;
   }

   /**
    * As a TimerTask this runs on the timer's background thread, so the request methods are called
    * from there rather than the UI thread.
    */
   public void run() {
      if(!this.activity.isFinishing()) {
         try {
            switch(this.id) {
            case 1:
               if(!this.activity.profileLoaded) {
                  this.activity.requestMemberDetail("detailProfile", MemberApp.getInstance().getMidKey());
               }
               break;
            case 2:
               if(!this.activity.schoolListLoaded) {
                  this.activity.requestInviteList(true, this.activity.lastLineId, 1, 10);
               }
               break;
            case 3:
               if(!this.activity.schoolListDetailLoaded) {
                  this.activity.requestMyInfo();
               }
               break;
            case 4:
               if(!this.activity.inviteCountLoaded) {
                  this.activity.requestSchoolCount();
               }
               break;
            case 5:
               if(!this.activity.unusedFlag) {
                  this.activity.requestSchoolInfo();
               }
               break;
            // Unknown ids send nothing.
            default:
               break;
            }

         } catch (Exception e) {
            // Exceptions are printed and dropped, and a failed request is not retried from here.
            e.printStackTrace();
         }
      }
   }
}
