/*
 * Selects tab 1: it disables tabFirst, re-enables the other four tabs, then asks the activity to
 * load that tab.
 */
package kr.co.sylatra.member.talk;

import android.view.View;

class FriendSelectFirstTabListener implements View.OnClickListener {

    final FriendSelectActivity activity;

    FriendSelectFirstTabListener(FriendSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the chosen tab is disabled, so it cannot be clicked again while the others stay
        // clickable.
        activity.tabZero.setEnabled(true);
        activity.tabFirst.setEnabled(false);
        activity.tabSecond.setEnabled(true);
        activity.tabThird.setEnabled(true);
        activity.tabFourth.setEnabled(true);
        activity.selectSchoolTab(1);
    }
}
