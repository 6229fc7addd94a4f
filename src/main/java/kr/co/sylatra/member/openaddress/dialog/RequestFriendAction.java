/*
 * Runnable for the confirm button of the friend-request dialog. It calls requestSchoolMateSetting
 * with true using the current user's mid key and the candidate's member id.
 */
package kr.co.sylatra.member.openaddress.dialog;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;
import kr.co.sylatra.member.openaddress.model.Candidate;

class RequestFriendAction implements Runnable
{
    private final Candidate friend;
    private final OpenAddressFriendFragment presenter;
    private final int groupId;
    private final int memberId;
    
    RequestFriendAction(Candidate friend, OpenAddressFriendFragment presenter, int groupId, int memberId)
    {
        this.friend = friend;
        this.presenter = presenter;
        this.groupId = groupId;
        this.memberId = memberId;
    }
	@Override
	public void run() {
		// A candidate whose friend state is 2 gets no request; every other state sends one. Unlike
		// RemoveFriendAction, no loading state is set here.
		if(friend.getFriendState() != 2) {
			presenter.requestSchoolMateSetting(groupId, memberId, MemberApp.getInstance().getMidKey(), friend.getMemberId(), true);
		}
	}
}
