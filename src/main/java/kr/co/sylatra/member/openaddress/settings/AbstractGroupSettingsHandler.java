/*
 * Routes results back to a group settings screen on the thread that owns this handler. Message
 * code 0 carries a group info result and code 1 carries a leave result, each as a JSON string in
 * msg.obj.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.os.Handler;
import android.os.Message;

class AbstractGroupSettingsHandler extends Handler {
    final AbstractGroupSettingsActivity activity;

    AbstractGroupSettingsHandler(AbstractGroupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other msg.what is ignored. msg.obj must be a String or null, or the cast throws.
        switch (msg.what) {
            case 0:
                activity.handleGroupInfoResult((String) msg.obj);
                break;
            case 1:
                activity.handleLeaveResult((String) msg.obj);
                break;
        }
    }
}
