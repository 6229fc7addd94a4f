package kr.co.sylatra.member;

import android.view.View;

import kr.co.sylatra.member.control.CustomTab;

/**
 * Sets the badge count shown on the tab at tabIndex.
 */
class TabBadgeTask implements Runnable {
    final MemberMainTabAct activity;
    private final int tabIndex;
    private final int badgeCount;

    TabBadgeTask(MemberMainTabAct activity, int tabIndex, int badgeCount) {
        this.activity = activity;
        this.tabIndex = tabIndex;
        this.badgeCount = badgeCount;
    }

    @Override
    public void run() {
        View tab = activity.getTabWidget().getChildAt(tabIndex);
        if (tab instanceof CustomTab) {
            ((CustomTab) tab).setNoticeCount(badgeCount);
        }
    }
}
