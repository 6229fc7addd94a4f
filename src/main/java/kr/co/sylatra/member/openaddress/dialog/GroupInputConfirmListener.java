package kr.co.sylatra.member.openaddress.dialog;

import android.content.DialogInterface;

import kr.co.valtalia.common.skin.SmsInputDialog;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;

/**
 * Positive-button listener for the SMS input dialog. It passes the typed text, groupId and
 * memberId to the fragment's sendExSmsRequest.
 */
class GroupInputConfirmListener implements DialogInterface.OnClickListener {
    private final OpenAddressFriendFragment presenter;
    private final long groupId;
    private final long memberId;
    
    GroupInputConfirmListener(OpenAddressFriendFragment presenter, long groupId, long memberId)
    {
        this.presenter = presenter;
        this.groupId = groupId;
        this.memberId = memberId;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// The text is read before dismiss(). The cast means this listener only works on an
    	// SmsInputDialog; any other dialog throws a ClassCastException.
    	String result = ((SmsInputDialog)dialog).getInputText();
        dialog.dismiss();
        this.presenter.sendExSmsRequest(groupId, memberId, result);
    }
}
