/*
 * Failure path for a server load: unless the activity is finishing, it hides the loading view and
 * shows the msg_failed_read_data_fromserver string as a short toast.
 */
package kr.co.sylatra.member.love.mypropose;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.R;

class ProgressErrorRunnable implements Runnable {
  final RechargeActivty activity;
  
  ProgressErrorRunnable(RechargeActivty activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    if (!activity.isFinishing()) {
      activity.loadingView.setVisibility(View.GONE);
      Toast.makeText(activity,
                     activity.getString(R.string.msg_failed_read_data_fromserver),
                     Toast.LENGTH_SHORT)
           .show();
    }
  }
}
