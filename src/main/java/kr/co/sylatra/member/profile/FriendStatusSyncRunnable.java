/*
 * Runnable that clears a relation with the stored friend for the current member: for friend type 2
 * it asks the activity to set the friend state to false, for type 1 the bookmark to false. Any
 * other type does nothing.
 */
package kr.co.sylatra.member.profile;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;

class FriendStatusSyncRunnable implements Runnable {
    final FriendProfileActivity activity;
    private final OpenAddressDetail friend;

    FriendStatusSyncRunnable(FriendProfileActivity activity, OpenAddressDetail friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void run() {
        if (friend.getFriendType() == 2) {
            activity.requestFriendStateChange(MemberApp.getInstance().getMidKey(), friend.getMemberId(), false);
        } else if (friend.getFriendType() == 1) {
            activity.requestBookmarkChange(MemberApp.getInstance().getMidKey(), friend.getMemberId(), false);
        }
    }
}
