/*
 * Dialog handler for MyProfileActivity that closes a SkinSelectDialog and hands the chosen index
 * to a result callback.
 */
package kr.co.sylatra.member.profile;

import android.content.DialogInterface;

import kr.co.valtalia.common.skin.SkinSelectDialog;
import kr.co.sylatra.member.common.callback.ResultCallback;

class ChoiceDialogListener implements DialogInterface.OnClickListener {
    private final ResultCallback choiceListener;
    final MyProfileActivity activity;

    ChoiceDialogListener(final MyProfileActivity activity, final ResultCallback choiceListener) {
        this.activity = activity;
        this.choiceListener = choiceListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        ((SkinSelectDialog) dialog).dismiss();
        // The dialog must be a SkinSelectDialog, or the cast throws before the callback runs;
        // which reaches the callback unchanged.
        this.choiceListener.onResult(which);
    }
}
