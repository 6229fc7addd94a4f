/*
 * Hides the register screen's loading bar and, unless the app is in silent mode, shows a toast
 * that data could not be read from the server. Nothing happens once the activity is finishing.
 */
package kr.co.sylatra.member.join.school.ui;

import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class HideRegisterLoadingTask implements Runnable {
   final RegisterSchoolAct activity;

   HideRegisterLoadingTask(RegisterSchoolAct activity) {
      this.activity = activity;
   }

   public void run() {
      // Skipping a finishing activity keeps view changes and the toast away from a screen that is
      // closing.
      if(!this.activity.isFinishing()) {
         this.activity.loadingBar.setVisibility(8);
         Object tag = this.activity.loadingBar.getTag();
         if(tag != null) {
            boolean isInteger = tag instanceof Integer;
         }

         MemberApp.getInstance();
         if(!MemberApp.silent) {
            Toast.makeText(this.activity, this.activity.getString(R.string.msg_failed_read_data_fromserver), 0).show();
         }

      }
   }
}
