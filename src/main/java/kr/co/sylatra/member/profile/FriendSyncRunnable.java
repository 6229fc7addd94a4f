package kr.co.sylatra.member.profile;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.openaddress.model.Candidate;

/**
 * Requests friend state true for this member unless the relation type is already 2.
 */
class FriendSyncRunnable implements Runnable {
    final FriendProfileActivity activity;
    private final Candidate friend;

    FriendSyncRunnable(FriendProfileActivity activity, Candidate friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void run() {
        if (friend.getRelationType() != 2) {
            activity.requestFriendStateChange(MemberApp.getInstance().getMidKey(), friend.getMemberId(), true);
        }
    }
}
