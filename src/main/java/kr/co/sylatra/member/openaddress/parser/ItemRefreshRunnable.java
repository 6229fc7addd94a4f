/*
 * Posted task that redraws the fragment's list by telling its adapter that the data changed.
 */
package kr.co.sylatra.member.openaddress.parser;

import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;

class ItemRefreshRunnable implements Runnable {
   final OpenAddressResponseParser parser;
   private final int position;
   private final OpenAddressFriendFragment view;
   
   ItemRefreshRunnable(final OpenAddressResponseParser parser, final OpenAddressFriendFragment view, final int position) {
      this.parser = parser;
      this.view = view;
      this.position = position;
   }
   
   @Override
   public void run() {
      // The whole adapter is notified, so every visible row is rebound, not only the one at
      // position.
      view.getAdapter().notifyDataSetChanged();
   }
}
