/*
 * Dismisses the tapped SkinSelectDialog and passes the tapped row index, boxed as an Integer, to
 * the given ResultCallback.
 */
package kr.co.valtalia.common.skin;

import android.content.DialogInterface;

import kr.co.sylatra.member.common.callback.ResultCallback;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final SkinReportDialogAct activity;
    private final ResultCallback callback;

    ChoiceClickListener(SkinReportDialogAct activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
    public void onClick(DialogInterface dialog, int which) {
        ((SkinSelectDialog)dialog).dismiss();
        callback.onResult(which);
    }
}
