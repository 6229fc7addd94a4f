/*
 * Dialog button listener that closes its dialog and then finishes the owning activity, so the
 * dialog is gone before finish() runs.
 */
package kr.co.valtalia.common.skin;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final SkinReportDialogAct activity;
    FinishOnClickListener(SkinReportDialogAct activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
