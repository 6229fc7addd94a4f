/*
 * Action for the OK button of the out-of-candy dialog; it opens the recharge activity.
 */
package kr.co.sylatra.member.openaddress.parser;

import android.app.Activity;
import android.content.Intent;

import kr.co.sylatra.member.love.mypropose.RechargeActivty;

class RechargeRunnable implements Runnable {
   final OutOfCandyDialogRunnable dialogRunnable;
   private final Activity activity;
   
   RechargeRunnable(final OutOfCandyDialogRunnable dialogRunnable, final Activity activity) {
      this.dialogRunnable = dialogRunnable;
      this.activity = activity;
   }
   
   @Override
   public void run() {
      // The activity is started from the activity passed in, with an explicit intent and no
      // extras.
      this.activity.startActivity(new Intent(this.activity, RechargeActivty.class));
   }
}
