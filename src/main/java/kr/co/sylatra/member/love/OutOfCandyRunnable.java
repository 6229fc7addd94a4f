/*
 * Shows a confirm dialog saying the user is out of candy. OK opens the recharge screen through
 * RechargeAction, and cancel closes the screen through CancelAction.
 */
package kr.co.sylatra.member.love;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.dialog.OpenAddressDialogs;

class OutOfCandyRunnable
  implements Runnable
{
  final SecretConfessOnesLoveActivity activity;

  OutOfCandyRunnable(SecretConfessOnesLoveActivity paramSecretConfessOnesLoveActivity)
  {
    this.activity = paramSecretConfessOnesLoveActivity;
  }

  @Override
  public void run()
  {
    String str1 = this.activity.getString(R.string.notice);
    String str2 = this.activity.getString(R.string.love_err_msg_out_of_candy);
    // Both actions get this runnable so they can reach the activity through it.
    OpenAddressDialogs.showConfirmDialog(this.activity, str1, str2, this.activity.getString(R.string.ok), new RechargeAction(this), this.activity.getString(R.string.cancel), new CancelAction(this));
  }
}
