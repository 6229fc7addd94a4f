/*
 * Posted task that tells the user in a one-button dialog that a contact request was sent and is
 * waiting for confirmation.
 */
package kr.co.sylatra.member.openaddress.parser;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;
import kr.co.sylatra.member.openaddress.dialog.OpenAddressDialogs;

class ContactRequestDialogRunnable implements Runnable {
   final OpenAddressResponseParser parser;
   private final OpenAddressActivityGroup group;
   
   ContactRequestDialogRunnable(final OpenAddressResponseParser parser, final OpenAddressActivityGroup group) {
      this.parser = parser;
      this.group = group;
   }
   
   @Override
   public void run() {
      // The button callback is a ContactRequestCancelRunnable with an empty run, so pressing the
      // button adds nothing beyond what showOkDialog does itself.
      OpenAddressDialogs.showOkDialog(this.group, this.group.getString(R.string.req_contact), this.group.getString(R.string.msg_wait_confirm_when_request_contact), new ContactRequestCancelRunnable(this));
   }
}
