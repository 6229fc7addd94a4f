/*
 * Runs the rename screen's UI work on the activity's thread. Code 0 finishes with a server result,
 * and code 1 recolors the complete button from the two change flags.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

class GroupSettingsRenameHandler extends Handler {
    final GroupSettingsRenameActivity activity;

    GroupSettingsRenameHandler(GroupSettingsRenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // msg.obj holds the acknowledgement JSON posted by onResponse.
                activity.handleGroupSettingsResult((String) msg.obj);
                break;
            case 1:
                // The two checks cover opposite cases. The button takes the first color when
                // either field changed, and the second color only when neither did.
                if(activity.commentChanged || activity.nameChanged){
                    activity.rightButton.setTextColor(Color.parseColor("#4ea2ff"));
                }
                if(!activity.commentChanged && !activity.nameChanged){
                    activity.rightButton.setTextColor(Color.parseColor("#828282"));
                }
                break;

        }
    }
}
