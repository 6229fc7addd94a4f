/*
 * Result callback that closes the school-selection activity and shows the address tab when it
 * receives true.
 */
package kr.co.sylatra.member.recfriend;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.common.callback.ResultCallback;

class FinishCallback implements ResultCallback {
    final RecFriendSelectSchoolAct activity;
    FinishCallback(RecFriendSelectSchoolAct activity) {
        this.activity = activity;
    }

    public void onResult(Object result) {
        // The cast throws ClassCastException if the result is not a Boolean.
        onCompleted((Boolean) result);
    }

    public void onCompleted(Boolean result) {
        // Null or false leaves the activity open and does nothing else.
        if (result == null || !result.booleanValue())
            return;
        try {
            activity.finish();
            MemberApp.getInstance().getMainTab().showAddressTab(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
