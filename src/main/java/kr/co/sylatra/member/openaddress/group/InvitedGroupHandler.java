/*
 * Handler that routes messages by their what code to the activity's result methods, passing
 * msg.obj cast to String: 0 for the invited group list, 1 for a join result, 2 for a leave result.
 */
package kr.co.sylatra.member.openaddress.group;

import android.os.Handler;
import android.os.Message;

class InvitedGroupHandler extends Handler {
    final OpenAddressInvitedGroupActivity activity;

    InvitedGroupHandler(OpenAddressInvitedGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other code is ignored; for the three known codes obj must be a String or null, or
        // the cast throws.
        switch (msg.what) {
            case 0:
                activity.handleInvitedGroupList((String) msg.obj);
                break;

            case 1:
                activity.handleJoinGroupResult((String) msg.obj);
                break;

            case 2:
                activity.handleLeaveGroupResult((String) msg.obj);
                break;

            default:
                break;
        }
    }
}
