/*
 * Retries a school selection request. It hides the loading bar, resends the request named by the
 * bar's tag unless its data has since loaded, and shows a server-read failure toast unless the app
 * is silent. The tag ids match SelectSchoolDelayedLoadTask: 1 member detail, 2 invite list, 3 my
 * info, 4 school count, 5 school info.
 */
package kr.co.sylatra.member.join.school.ui;

import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class SelectSchoolRetryTask implements Runnable {
   final SelectSchoolPageAct activity;

   SelectSchoolRetryTask(SelectSchoolPageAct activity) {
      this.activity = activity;
   }

   public void run() {
      if(!this.activity.isFinishing()) {
         this.activity.loadingBar.setVisibility(8);
         // The tag is the id stored by ShowSelectSchoolLoadingTask; a missing or non-Integer tag
         // skips the retry but still shows the toast.
         Object tag = this.activity.loadingBar.getTag();
         if(tag != null && tag instanceof Integer) {
            // retry the request that timed out, unless it has loaded meanwhile
            switch(((Integer)tag).intValue()) {
            case 1:
               // The loaded flag check avoids resending a request whose answer already arrived.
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
            default:
               break;
            }
         }

         // The toast appears whether or not a retry was sent.
         MemberApp.getInstance();
         if(!MemberApp.silent) {
            Toast.makeText(this.activity, this.activity.getString(R.string.msg_failed_read_data_fromserver), 0).show();
         }

      }
   }
}
