package kr.co.sylatra.member.talk.general;

import android.util.Log;

import kr.co.sylatra.member.MemberApp;

/**
 * tabIndex holds the unread count from updateTabIcon. The tab position is fixed at 3.
 */
class TabIconUpdater implements Runnable {

    private final int tabIndex;

    TabIconUpdater(int tabIndex) {

        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {

        try {

            // Errors are logged, not thrown, since this runs on the UI thread.
            MemberApp.getInstance().getMainTab().postTabUpdate(3, tabIndex);

        } catch (Exception ex) {
            Log.e("GeneralApi4Talk", "setNewIconOnTab");
        }
    }
}
