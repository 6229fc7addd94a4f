/*
 * Shows a short retry_after_connecting toast on the compose activity when run; as a Runnable it
 * can be posted to the UI thread.
 */
package kr.co.sylatra.member.board;

import android.widget.Toast;

class RetryToastRunnable implements Runnable {
   final BoardComposeActivity activity;

   RetryToastRunnable(BoardComposeActivity activity) {
      this.activity = activity;
   }

   public void run() {
      Toast.makeText(this.activity, kr.co.sylatra.member.R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
   }
}
