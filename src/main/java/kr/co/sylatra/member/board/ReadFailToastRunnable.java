/*
 * Reports a failed server read on the compose screen by hiding the loading bar and showing a short
 * toast, unless the activity is finishing.
 */
package kr.co.sylatra.member.board;

import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;

class ReadFailToastRunnable implements Runnable {
   final BoardComposeActivity activity;

   ReadFailToastRunnable(BoardComposeActivity activity) {
      this.activity = activity;
   }

   public void run() {
      if (!this.activity.isFinishing()) {
         this.activity.loadingBar.setVisibility(8);
         boolean silent = MemberApp.getInstance().silent;
         // The app-wide silent flag suppresses only the toast; the bar is hidden either way.
         if (!silent) {
            String fail = this.activity.getString(kr.co.sylatra.member.R.string.msg_failed_read_data_fromserver);
            Toast.makeText(this.activity, fail, Toast.LENGTH_SHORT).show();
         }
      }
   }
}
