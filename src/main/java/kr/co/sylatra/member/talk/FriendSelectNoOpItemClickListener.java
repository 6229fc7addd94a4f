/*
 * Item click listener that ignores every click; the select load task installs it to replace any
 * earlier handler on the contact list.
 */
package kr.co.sylatra.member.talk;

import android.view.View;
import android.widget.AdapterView;

class FriendSelectNoOpItemClickListener implements AdapterView.OnItemClickListener {

    final FriendSelectLoadTask task;

    FriendSelectNoOpItemClickListener(FriendSelectLoadTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Item clicks need no handling here
    }
}
