/*
 * Click listener bound to one list item; it forwards a join click to the adapter, which reports
 * the item's fields on.
 */
package kr.co.sylatra.member.openaddress.group.adapter;

import android.view.View;

class JoinButtonListener implements View.OnClickListener {
    final GroupListAdapter adapter;

    private final GroupListItem item;

    JoinButtonListener(GroupListAdapter adapter, GroupListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.onJoinClicked(item);
    }
}
