/*
 * Tracks whether the trimmed group name differs from the original and asks the handler to recolor
 * the complete button.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.text.Editable;
import android.text.TextWatcher;

class GroupSettingsRenameNameWatcher implements TextWatcher {
    final GroupSettingsRenameActivity activity;

    GroupSettingsRenameNameWatcher(GroupSettingsRenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String enterdGroupName = activity.nameEdit.getText().toString().trim();

        // Names of one character or fewer leave the flag and the button unchanged. For example,
        // with original "AB", typing "ABC" sets the flag to true, and replacing everything with
        // "X" leaves it true.
        if(enterdGroupName.length()>1) {
            if(enterdGroupName.equals(activity.groupName)){
                activity.nameChanged = false;

            }else{
                activity.nameChanged = true;
            }
            // The color refresh is posted only inside this branch, so short names never change the
            // button.
            android.os.Message msg = activity.handler.obtainMessage();
            msg.what = 1;
            activity.handler.sendMessage(msg);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
