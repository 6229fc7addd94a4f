/*
 * Closes the dialog and then calls requestAuthSchoolMate with the current user's mid key, groupId
 * and memberId.
 */
package kr.co.sylatra.member.openaddress.dialog;

import android.content.DialogInterface;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;

class ExchangeRequestListener implements DialogInterface.OnClickListener {
    private final OpenAddressFriendFragment presenter;
    private final long groupId;
    private final long memberId;
	/**
	 * OpenAddressDialogs fills this groupId from its roundTypeId and this memberId from its
	 * groupId.
	 */
	ExchangeRequestListener (OpenAddressFriendFragment presenter, long groupId, long memberId){
		this.presenter = presenter;
		this.groupId = groupId;
		this.memberId = memberId;	
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); //대화 상자를 닫는다.
		presenter.requestAuthSchoolMate(MemberApp.getInstance().getMidKey(), groupId, memberId);
	}
}
