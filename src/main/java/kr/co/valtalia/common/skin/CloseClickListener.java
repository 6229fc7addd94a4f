/*
 * Button listener that only dismisses the dialog it is attached to; onClick does not use the
 * stored activity.
 */
package kr.co.valtalia.common.skin;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {
    final SkinReportDialogAct activity;
    CloseClickListener(SkinReportDialogAct activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
