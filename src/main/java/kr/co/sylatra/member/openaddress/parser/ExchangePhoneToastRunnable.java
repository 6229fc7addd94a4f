/*
 * Posted task that shows a short toast saying a phone-number exchange succeeded, using the
 * activity group as its context.
 */
package kr.co.sylatra.member.openaddress.parser;

import android.widget.Toast;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;

class ExchangePhoneToastRunnable implements Runnable {
   final OpenAddressResponseParser parser;
   private final OpenAddressActivityGroup group;
   
   ExchangePhoneToastRunnable(final OpenAddressResponseParser parser, final OpenAddressActivityGroup group) {
      this.parser = parser;
      this.group = group;
   }
   
   @Override
   public void run() {
      // Duration 0 is Toast.LENGTH_SHORT.
      Toast.makeText(this.group, this.group.getString(R.string.msg_succeed_exchange_phonee), 0).show();
   }
}
