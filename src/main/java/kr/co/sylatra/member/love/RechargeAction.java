/*
 * Opens RechargeActivty and then finishes the confess screen. Both dialog choices therefore leave
 * it.
 */
package kr.co.sylatra.member.love;

import android.content.Intent;

import kr.co.sylatra.member.love.mypropose.RechargeActivty;

class RechargeAction
  implements Runnable
{
  final OutOfCandyRunnable outOfCandyRunnable;

  RechargeAction(OutOfCandyRunnable paramOutOfCandyRunnable)
  {
    this.outOfCandyRunnable = paramOutOfCandyRunnable;
  }

  @Override
  public void run()
  {
    Intent localIntent = new Intent(this.outOfCandyRunnable.activity, RechargeActivty.class);
    // finish() runs after startActivity, so the user does not return to the confess screen from
    // recharge.
    this.outOfCandyRunnable.activity.startActivity(localIntent);
    this.outOfCandyRunnable.activity.finish();
  }
}
