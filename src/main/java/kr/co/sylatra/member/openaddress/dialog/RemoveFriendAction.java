/*
 * Runnable for the confirm button of the remove-friend dialog. It sets the fragment's loading
 * state and then picks a request from the candidate's friend state.
 */
package kr.co.sylatra.member.openaddress.dialog;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;
import kr.co.sylatra.member.openaddress.model.Candidate;

class RemoveFriendAction implements Runnable
{
    private final OpenAddressFriendFragment presenter;
    private final Candidate friend;
    private final int groupId;
    private final int memberId;
    
    RemoveFriendAction(OpenAddressFriendFragment presenter, Candidate friend, int groupId, int memberId)
    {
        this.presenter = presenter;
        this.friend = friend;
        this.groupId = groupId;
        this.memberId = memberId;
    }
	@Override
	public void run() {
		this.presenter.setLoadingState(true, "");
		// State 1 calls requestSchoolMateUnsetting and state 2 calls requestSchoolMateSetting,
		// both with false. Any other state sends no request, although the loading state has
		// already been set.
		if(friend.getFriendState() == 1) {
			this.presenter.requestSchoolMateUnsetting(groupId, memberId, MemberApp.getInstance().getMidKey(), friend.getMemberId(), false);
		} else if(friend.getFriendState() == 2) {
			this.presenter.requestSchoolMateSetting(groupId, memberId, MemberApp.getInstance().getMidKey(), friend.getMemberId(), false);
		}
	}

}
