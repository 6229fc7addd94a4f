/*
 * Shows the string resource given at construction as a short toast, and shows nothing while the
 * activity is finishing.
 */
package kr.co.sylatra.member.love.mypropose;

import android.widget.Toast;

class ToastRunnable implements Runnable {
  final MatchedProposeActivty  activity;
  
  private final int messageRes;
  
  ToastRunnable(MatchedProposeActivty activity, int messageRes) {
    this.activity   = activity;
    this.messageRes = messageRes;
  }
  
  @Override
  public void run() {
    if (!activity.isFinishing()) {
      Toast.makeText(activity, activity.getString(messageRes),
          Toast.LENGTH_SHORT)
          .show();
    }
  }
  
}
