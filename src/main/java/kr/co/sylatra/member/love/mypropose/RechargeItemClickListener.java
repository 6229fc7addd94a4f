/*
 * Forwards a click on a recharge item to the item view's listener through onRechargeRequested, and
 * does nothing while no listener is set.
 */
package kr.co.sylatra.member.love.mypropose;

import android.view.View;

class RechargeItemClickListener implements View.OnClickListener {
  final RechargeItemView view;
  
  RechargeItemClickListener(RechargeItemView view) {
    this.view = view;
  }
  
  @Override
  public void onClick(View v) {
    if (view.listener != null) {
      view.listener.onRechargeRequested();
    }
  }
}
