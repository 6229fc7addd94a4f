/*
 * Posted task that shows a one-button dialog for the contact-request over-send case, with its
 * title and message read from resources.
 */
package kr.co.sylatra.member.openaddress.parser;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;
import kr.co.sylatra.member.openaddress.dialog.OpenAddressDialogs;

class ContactOverSendDialogRunnable implements Runnable {
   final OpenAddressResponseParser parser;
   private final OpenAddressActivityGroup group;
   
   ContactOverSendDialogRunnable(final OpenAddressResponseParser parser, final OpenAddressActivityGroup group) {
      this.parser = parser;
      this.group = group;
   }
   
   @Override
   public void run() {
      // The final null argument gives the OK button no follow-up action, and the message reuses
      // the req_contact_send_message text.
      OpenAddressDialogs.showOkDialog(this.group, this.group.getString(R.string.req_contact_over_send_title), this.group.getString(R.string.req_contact_send_message), null);
   }
}
