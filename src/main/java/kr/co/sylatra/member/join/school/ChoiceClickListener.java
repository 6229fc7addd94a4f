/*
 * Closes a selection dialog and passes the index of the tapped choice to a result callback, so the
 * caller only reacts to the pick.
 */
package kr.co.sylatra.member.join.school;

import android.content.DialogInterface;

import kr.co.valtalia.common.skin.SkinSelectDialog;
import kr.co.sylatra.member.common.callback.ResultCallback;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final JoinInputProfileAct activity;
    private final ResultCallback callback;

    ChoiceClickListener(JoinInputProfileAct activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((SkinSelectDialog) dialog).dismiss();
        callback.onResult(which);
    }
}
