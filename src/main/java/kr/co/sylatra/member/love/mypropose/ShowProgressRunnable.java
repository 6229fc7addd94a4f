/*
 * Shows the loading view. When the flag is set, it also re-arms a 10000 ms auto-hide, removing any
 * earlier pending hide so that only one timeout is active at a time.
 */
package kr.co.sylatra.member.love.mypropose;

import android.view.View;

class ShowProgressRunnable implements Runnable {
  final RechargeActivty activity;
  
  private final boolean visible;
  
  ShowProgressRunnable(RechargeActivty activity, boolean visible) {
    this.activity = activity;
    this.visible  = visible;
  }
  
  @Override
  public void run() {
    activity.loadingView.setVisibility(View.VISIBLE);
    if (visible) {
      activity.loadingView.removeCallbacks(activity.hideLoadingRunnable);
      activity.loadingView.postDelayed(activity.hideLoadingRunnable, 10000);
    }
  }
}
