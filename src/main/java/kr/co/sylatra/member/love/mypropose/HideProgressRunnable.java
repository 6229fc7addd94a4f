/*
 * Hides the loading view and first cancels any pending delayed hide posted on it, so that timeout
 * cannot fire afterwards.
 */
package kr.co.sylatra.member.love.mypropose;

import android.view.View;

class HideProgressRunnable implements Runnable {
  final RechargeActivty activity;
  
  HideProgressRunnable(RechargeActivty activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    activity.loadingView.removeCallbacks(activity.hideLoadingRunnable);
    activity.loadingView.setVisibility(View.GONE);
  }
}
