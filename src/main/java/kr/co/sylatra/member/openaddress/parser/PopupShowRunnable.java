/*
 * Posted task that builds a WelcomePopupDialog owned by the activity group, sets a fixed drawable
 * on it and shows it.
 */
package kr.co.sylatra.member.openaddress.parser;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.WelcomePopupDialog;
import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;

class PopupShowRunnable implements Runnable {
   final OpenAddressResponseParser parser;
   private final OpenAddressActivityGroup group;
   
   PopupShowRunnable(final OpenAddressResponseParser parser, final OpenAddressActivityGroup group) {
      this.parser = parser;
      this.group = group;
   }
   
   @Override
   public void run() {
      final WelcomePopupDialog dialog = new WelcomePopupDialog(this.group, false);
      // The image is set before show, so the dialog opens with the image already in place.
      dialog.setImage(R.drawable.join_popup_add_f_03);
      dialog.show();
   }
}
