/*
 * Click listener that closes the dialog and then asks the fragment for a one-to-one chat, passing
 * the current user's mid key and the stored groupId.
 */
package kr.co.sylatra.member.openaddress.dialog;

import android.content.DialogInterface;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;

class ChatRequestListener implements DialogInterface.OnClickListener {
	private final OpenAddressFriendFragment presenter;
    private final long groupId;
    
	/**
	 * OpenAddressDialogs passes its roundTypeId as this groupId.
	 */
	ChatRequestListener(OpenAddressFriendFragment presenter, long groupId){
		this.presenter = presenter;
		this.groupId = groupId;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); //대화 상자를 닫는다.
		presenter.requestOneToOneChat(MemberApp.getInstance().getMidKey(),groupId);
	}
}
