package kr.co.sylatra.member.talk;

import android.view.View;

/**
 * Selects tab "zero", the friends list (100). Its button is disabled to mark it as current, and all other tabs are enabled.
 */
class RoomEventHub implements View.OnClickListener {

    final FriendSelectActivity activity;

    RoomEventHub(FriendSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tabZero.setEnabled(false);
        activity.tabFirst.setEnabled(true);
        activity.tabSecond.setEnabled(true);
        activity.tabThird.setEnabled(true);
        activity.tabFourth.setEnabled(true);
        activity.selectSchoolTab(100);
    }
}
