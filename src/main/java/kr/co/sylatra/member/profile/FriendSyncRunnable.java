/*
 * Runnable that asks the activity to set the friend state to true between the current member and
 * the stored friend, unless the friend's type is already 2, in which case it does nothing.
 */
package kr.co.sylatra.member.profile;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;

class FriendSyncRunnable implements Runnable {
    final FriendProfileActivity activity;
    private final OpenAddressDetail friend;

    FriendSyncRunnable(FriendProfileActivity activity, OpenAddressDetail friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void run() {
        if (friend.getFriendType() != 2) {
            activity.requestFriendStateChange(MemberApp.getInstance().getMidKey(), friend.getMemberId(), true);
        }
    }
}
