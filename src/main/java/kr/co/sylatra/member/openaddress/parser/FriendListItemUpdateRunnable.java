/*
 * Posted task that, after friend details arrive for one list row, rebuilds that row's per-category
 * permission flags and then runs the call or chat action the user tapped. It finds the row in the
 * list view's adapter by position and checks that the row still holds the same midKey. It then
 * compares the received friends with the user's stored school lines while holding MemberInfo.lock.
 * Nothing happens when position is negative, checked is false, the adapter is missing or the row
 * now holds another candidate.
 */
package kr.co.sylatra.member.openaddress.parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import kr.co.valtalia.data.MemberInfo;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;
import kr.co.sylatra.member.openaddress.adapter.OpenAddressListAdapter;
import kr.co.sylatra.member.openaddress.model.AddressComparator;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;

class FriendListItemUpdateRunnable implements Runnable {
   final OpenAddressResponseParser parser;
   /**
    * View id of the tapped control; only callIv and chatIv lead to an action.
    */
   private final int actionId;
   /**
    * When this is false the row is never looked up and run does nothing.
    */
   private final boolean checked;
   private final ArrayList friends;
   private final long midKey;
   private final int position;
   private final OpenAddressFriendFragment view;
   
   FriendListItemUpdateRunnable(final OpenAddressResponseParser parser, int position, final boolean checked, final OpenAddressFriendFragment view, final long midKey, final ArrayList friends, final int actionId) {
      this.parser = parser;
      this.position = position;
      this.checked = checked;
      this.view = view;
      this.midKey = midKey;
      this.friends = friends;
      this.actionId = actionId;
   }
   
   @Override
   public void run() {
      if (this.position >= 0) {
         OpenAddressListAdapter openAddressListAdapter;
         AddressComparator item;
         // The adapter is read from the list view itself; a missing adapter leaves item null.
         if (this.checked && (openAddressListAdapter = (OpenAddressListAdapter)view.getListView().getAdapter()) != null) {
            item = (AddressComparator)openAddressListAdapter.getItem(this.position);
         }
         else {
            item = null;
         }
         // The midKey check covers a list that changed after the request: if the row at this
         // position now holds another candidate, nothing is updated or launched.
         if (item != null && item.candidate.getMidKey() == midKey) {
            // The loop sets i to 1 at the first received friend with a positive midKey and to 0 if
            // there is none; for example, midKeys 0, 0, 42 give 1.
            final Iterator iterator = friends.iterator();
            int i;
            while (true) {
               if (!iterator.hasNext()) {
                  i = 0;
                  break;
               }
               if (((OpenAddressDetail)iterator.next()).getMidKey() > 0L) {
                  i = 1;
                  break;
               }
            }
            // Flags are reset and rebuilt only when such a friend exists; otherwise the old flags
            // and permissions stay as they are.
            if (i != 0) {
               item.candidate.setFlags(0);
               synchronized (MemberInfo.lock) {
                  for (final OpenAddressDetail stored : (Vector<OpenAddressDetail>)MemberApp.getInstance().userState.getSchoolLines()) {
                     for (final OpenAddressDetail received : (ArrayList<OpenAddressDetail>)this.friends) {
                        // A pair counts only when both midKeys are nonzero and equal; every
                        // matching pair is handled, so a later match overwrites the same slot.
                        if (stored.getMidKey() != 0L && received.getMidKey() != 0L && stored.getMidKey() == received.getMidKey()) {
                           // Permission is 1 only when both sides have status 1; stored 1 with
                           // received 0 gives 0.
                           final int bothOpen = stored.getStatus() == 1 && received.getStatus() == 1 ? 1 : 0;
                           // Category is a 1-based index, so category 1 writes slot 0.
                           item.candidate.getPermissions()[stored.getCategory() - 1] = bothOpen != 0 ? 1 : 0;
                           // 카테고리에 해당하는 플래그 비트를 켠다
                           switch (stored.getCategory()) {
                              // Categories 1 to 4 set bits 0x4, 0x8, 0x10 and 0x20, so matches in
                              // categories 1 and 3 leave flags at 0x14. The bit is set for any
                              // match, even when the permission written above is 0.
                              case 1: {
                                 item.candidate.setFlags(item.candidate.getFlags() | 0x4);
                                 continue;
                              }
                              case 2: {
                                 item.candidate.setFlags(item.candidate.getFlags() | 0x8);
                                 continue;
                              }
                              case 3: {
                                 item.candidate.setFlags(item.candidate.getFlags() | 0x10);
                                 continue;
                              }
                              case 4: {
                                 item.candidate.setFlags(item.candidate.getFlags() | 0x20);
                                 continue;
                              }
                              // Any other category sets no bit.
                              default: {
                                 continue;
                              }
                           }
                        }
                     }
                  }
               }
            }
            // The action runs whenever the row matched, even when the flags were not rebuilt.
            if (actionId == R.id.callIv) {
               view.handleCandidateAction(item);
               return;
            }
            if (actionId == R.id.chatIv) {
               view.handleSchoolSms(item);
            }
            return;
         }
      }
   }
}
