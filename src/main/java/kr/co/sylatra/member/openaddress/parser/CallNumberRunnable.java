/*
 * Posted task that places a phone call to a stored number by starting the platform's call intent
 * from the activity group.
 */
package kr.co.sylatra.member.openaddress.parser;

import android.content.Intent;
import android.net.Uri;

import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;

class CallNumberRunnable implements Runnable {
   final OpenAddressResponseParser parser;
   private final OpenAddressActivityGroup group;
   private final String phoneNumber;
   
   CallNumberRunnable(final OpenAddressResponseParser parser, final String phoneNumber, final OpenAddressActivityGroup group) {
      this.parser = parser;
      this.phoneNumber = phoneNumber;
      this.group = group;
   }
   
   @Override
   public void run() {
      // The direct call action with a tel: URI places the call without a dialer step, so the app
      // needs call permission.
      this.group.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.phoneNumber)));
   }
}
