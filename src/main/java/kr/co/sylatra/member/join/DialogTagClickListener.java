/*
 * Handles a click on a SkinAlertDialog by reading an integer tag from its positive button and, for
 * tag 1, calling the activity's onConfirmAction with false.
 */
package kr.co.sylatra.member.join;

import android.content.DialogInterface;

import kr.co.valtalia.common.skin.SkinAlertDialog;

class DialogTagClickListener implements DialogInterface.OnClickListener {
    final JoinMemberActivity activity;

    DialogTagClickListener(JoinMemberActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        SkinAlertDialog skinDialog = ((SkinAlertDialog)dialog);
        // The tag is read from the positive button whichever button was pressed, so any click on a
        // dialog tagged 1 confirms.
        if(skinDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE) != null) {
            Object tag = skinDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getTag();
            if(tag != null && tag instanceof Integer) {
                int tagval = ((Integer)tag).intValue();
                switch (tagval) {
                    case 1:
                        this.activity.onConfirmAction(false);
                        break;
                    default:
                        break;
                }
            }
        }
        // Dismissal happens for every click, including when the button or tag is missing or the
        // tag holds another value.
        dialog.dismiss();
    }
}
