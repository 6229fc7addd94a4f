/*
 * Restyles the tab bar and search box, builds a FriendSelectAdapter for the given tab mode, binds
 * it to the contact list and updates the empty page for that mode. Any exception is logged and the
 * remaining steps are skipped.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.adapter.FriendSelectAdapter;

class FriendSelectLoadTask implements Runnable {

    final FriendSelectActivity activity;
    private final int tabMode;

    FriendSelectLoadTask(FriendSelectActivity activity, int tabMode) {
        this.activity = activity;
        this.tabMode = tabMode;
    }

    @Override
    public void run() {
        try {
            activity.tabBar.setBackgroundResource(R.drawable.navi_tab_bg_03);

            // If the view is missing or is not a LinearLayout, the code ends in the catch below
            // and no adapter is bound.
            LinearLayout searchBg = (LinearLayout) activity.findViewById(R.id.layout_talk_friend_select_main_search_input_bg);
            searchBg.setBackgroundResource(R.drawable.insert_bg_on);
            activity.adapter = new FriendSelectAdapter(activity, tabMode);
            activity.contactList.setAdapter(activity.adapter);
            activity.adapter.notifyDataSetChanged();
            // Replacing the item click listener drops any earlier handler on the list; clicks on
            // rows then do nothing.
            activity.contactList.setOnItemClickListener(new FriendSelectNoOpItemClickListener(this));
            // Called last so it sees the adapter that was just bound.
            activity.updateEmptyPage(tabMode);
        } catch (Exception ex) {
            Log.e("FriendSelectActivity", "loadSchoolList()");
        }
    }
}
