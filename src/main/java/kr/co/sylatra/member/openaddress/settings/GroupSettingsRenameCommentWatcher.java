/*
 * Tracks whether the trimmed description differs from the original, then asks the rename handler
 * to recolor the complete button.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.text.Editable;
import android.text.TextWatcher;

class GroupSettingsRenameCommentWatcher implements TextWatcher {
    final GroupSettingsRenameActivity activity;

    GroupSettingsRenameCommentWatcher(GroupSettingsRenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field is read and trimmed, so adding only spaces around the original text does not
        // count as a change.
        String enterdGroupComment = activity.commentEdit.getText().toString().trim();
        // If groupExplain is null, equals is always false, so every edit marks the comment as
        // changed.
        if (enterdGroupComment.equals(activity.groupExplain)){
            activity.commentChanged= false;

        }else{
            activity.commentChanged = true;
        }

        // A message is posted on every keystroke. Handler code 1 only recolors the button.
        android.os.Message msg = activity.handler.obtainMessage();
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
