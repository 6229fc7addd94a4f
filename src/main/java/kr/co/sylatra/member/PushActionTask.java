package kr.co.sylatra.member;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import kr.co.sylatra.member.control.SafeJsonObject;

/**
 * Opens what a tapped push notification is about. pushType is the push's "go" value and
 * popupJsonText its "data" JSON: "chat" opens the chat tab and the room; "bd" the post
 * (lineId, channelCode, ownerMid, boardType, boardCategory), or the notices without a lineId;
 * "gp" the group (grpId) on the address tab; "rpr"/"mpr" the received/matched proposals; "gcd"
 * the game center; any other type (profile, noti, fl, al, rp) the notices screen.
 */
class PushActionTask implements Runnable {
    final MemberMainTabAct activity;

    PushActionTask(MemberMainTabAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        String type = activity.pushType;
        try {
            SafeJsonObject data = new SafeJsonObject(new JSONObject(TextUtils.isEmpty(activity.popupJsonText) ? "{}" : activity.popupJsonText));
            if ("chat".equals(type)) {
                activity.switchToChat();
            } else if ("bd".equalsIgnoreCase(type)) {
                long lineId = data.getLongOr("lineId", 0L);
                if (lineId > 0) {
                    activity.openBoardDetails(data.getIntOr("boardType", 0), lineId, data.getLongOr("channelCode", 0L),
                            data.getLongOr("ownerMid", 0L), data.getIntOr("boardCategory", 0));
                } else {
                    activity.openNotifications();
                }
            } else if ("gp".equalsIgnoreCase(type)) {
                activity.showAddressMember(data.getLongOr("grpId", 0L));
            } else if ("rpr".equals(type)) {
                activity.openReceivedPropose();
            } else if ("mpr".equals(type)) {
                activity.openMatchedPropose();
            } else if ("gcd".equals(type)) {
                activity.selectTab("gamecenter");
            } else {
                activity.openNotifications();
            }
        } catch (Exception e) {
            Log.e("MemberMainTabAct", "push action " + type, e);
        }
    }
}
