/*
 * Dialog button listener that dismisses its dialog and nothing else; onClick never touches the
 * activity reference it keeps.
 */
package kr.co.valtalia.common.skin;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final SkinReportDialogAct activity;
    DismissClickListener(SkinReportDialogAct activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
