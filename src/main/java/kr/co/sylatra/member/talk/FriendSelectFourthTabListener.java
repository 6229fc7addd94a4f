package kr.co.sylatra.member.talk;

import android.view.View;

/**
 * Selects tab 4. Its button is disabled to mark it as current, and all other tabs are enabled.
 */
class FriendSelectFourthTabListener implements View.OnClickListener {

    final FriendSelectActivity activity;

    FriendSelectFourthTabListener(FriendSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tabZero.setEnabled(true);
        activity.tabFirst.setEnabled(true);
        activity.tabSecond.setEnabled(true);
        activity.tabThird.setEnabled(true);
        activity.tabFourth.setEnabled(false);
        activity.selectSchoolTab(4);
    }
}
