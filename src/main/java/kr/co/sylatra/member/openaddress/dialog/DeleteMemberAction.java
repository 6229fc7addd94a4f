/*
 * Runnable for the confirm button of the delete-member dialog. It switches the fragment into its
 * loading state before asking it to delete the member.
 */
package kr.co.sylatra.member.openaddress.dialog;

import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;

class DeleteMemberAction implements Runnable {
	private final OpenAddressFriendFragment presenter;
    private final long groupId;
    private final long memberId;
    
    DeleteMemberAction(OpenAddressFriendFragment presenter, long groupId, long memberId)
    {
        this.presenter = presenter;
        this.groupId = groupId;
        this.memberId = memberId;
    }

	@Override
	public void run() {
		presenter.setLoadingState(true, "");
		presenter.requestDeleteGroupUser(groupId, memberId);
	}
}
