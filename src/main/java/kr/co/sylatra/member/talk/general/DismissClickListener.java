package kr.co.sylatra.member.talk.general;

import android.content.DialogInterface;

/**
 * Closes the dialog with no other effect, whichever button was pressed.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
