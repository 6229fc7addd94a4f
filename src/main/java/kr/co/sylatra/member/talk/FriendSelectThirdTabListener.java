package kr.co.sylatra.member.talk;

import android.view.View;

/**
 * Selects tab 3. Its button is disabled to mark it as current, and all other tabs are enabled.
 */
class FriendSelectThirdTabListener implements View.OnClickListener {

    final FriendSelectActivity activity;

    FriendSelectThirdTabListener(FriendSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tabZero.setEnabled(true);
        activity.tabFirst.setEnabled(true);
        activity.tabSecond.setEnabled(true);
        activity.tabThird.setEnabled(false);
        activity.tabFourth.setEnabled(true);
        activity.selectSchoolTab(3);
    }
}
