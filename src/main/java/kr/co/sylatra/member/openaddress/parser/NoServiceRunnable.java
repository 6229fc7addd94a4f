/*
 * Posted task that opens RecFriendNoServiceAct from the activity group.
 */
package kr.co.sylatra.member.openaddress.parser;

import android.content.Intent;

import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;
import kr.co.sylatra.member.recfriend.RecFriendNoServiceAct;

class NoServiceRunnable implements Runnable {
   final OpenAddressResponseParser parser;
   private final OpenAddressActivityGroup group;
   
   NoServiceRunnable(final OpenAddressResponseParser parser, final OpenAddressActivityGroup group) {
      this.parser = parser;
      this.group = group;
   }
   
   @Override
   public void run() {
      // The intent is explicit and carries no extras.
      this.group.startActivity(new Intent(this.group, RecFriendNoServiceAct.class));
   }
}
