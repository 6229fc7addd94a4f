package kr.co.sylatra.member.profile;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.openaddress.model.Candidate;

/**
 * Sends false for the current relation. Type 2 goes to the friend-state request, type 1 to the
 * bookmark request, and other types send nothing.
 */
class FriendStatusSyncRunnable implements Runnable {
    final FriendProfileActivity activity;
    private final Candidate friend;

    FriendStatusSyncRunnable(FriendProfileActivity activity, Candidate friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void run() {
        if (friend.getRelationType() == 2) {
            activity.requestFriendStateChange(MemberApp.getInstance().getMidKey(), friend.getMemberId(), false);
        } else if (friend.getRelationType() == 1) {
            activity.requestBookmarkChange(MemberApp.getInstance().getMidKey(), friend.getMemberId(), false);
        }
    }
}
