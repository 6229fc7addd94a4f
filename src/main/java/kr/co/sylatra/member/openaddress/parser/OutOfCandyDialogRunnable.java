/*
 * Posted task that shows a confirm dialog telling the user they are out of candy, with a choice to
 * recharge or cancel.
 */
package kr.co.sylatra.member.openaddress.parser;

import android.app.Activity;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.dialog.OpenAddressDialogs;

class OutOfCandyDialogRunnable implements Runnable {
   final OpenAddressResponseParser parser;
   private final Activity activity;
   
   OutOfCandyDialogRunnable(final OpenAddressResponseParser parser, final Activity activity) {
      this.parser = parser;
      this.activity = activity;
   }
   
   @Override
   public void run() {
      // OK is wired to RechargeRunnable, which opens the recharge screen, and cancel to
      // OutOfCandyCancelRunnable, which does nothing. All the texts come from the activity's
      // resources.
      OpenAddressDialogs.showConfirmDialog(this.activity, this.activity.getString(R.string.notice), this.activity.getString(R.string.love_err_msg_out_of_candy), this.activity.getString(R.string.ok), new RechargeRunnable(this, this.activity), this.activity.getString(R.string.cancel), new OutOfCandyCancelRunnable(this));
   }
}
