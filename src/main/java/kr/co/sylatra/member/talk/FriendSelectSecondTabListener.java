/*
 * Selects tab 2: it disables tabSecond, re-enables the other four tabs, then asks the activity to
 * load that tab.
 */
package kr.co.sylatra.member.talk;

import android.view.View;

class FriendSelectSecondTabListener implements View.OnClickListener {

    final FriendSelectActivity activity;

    FriendSelectSecondTabListener(FriendSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The same pattern as the tab-1 listener, so the current tab is the only one that cannot
        // be clicked again.
        activity.tabZero.setEnabled(true);
        activity.tabFirst.setEnabled(true);
        activity.tabSecond.setEnabled(false);
        activity.tabThird.setEnabled(true);
        activity.tabFourth.setEnabled(true);
        activity.selectSchoolTab(2);
    }
}
