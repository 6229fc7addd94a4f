/*
 * Finishes the join-type screen after a successful update. Code 0 shows a success toast and
 * returns RESULT_OK, and other codes are ignored.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import kr.co.sylatra.member.R;

class GroupSettingsUpdateStatusHandler extends Handler {
    final GroupSettingsUpdateStatusActivity activity;

    GroupSettingsUpdateStatusHandler(GroupSettingsUpdateStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // This reuses the rename success text as the join-type confirmation.
                Toast.makeText(activity, activity.getString(R.string.open_address_setting_rename_success), Toast.LENGTH_SHORT)
                        .show();
                // Unlike the rename screen, success here reports RESULT_OK, so the caller can tell
                // that the join type changed.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
        }
    }
}
