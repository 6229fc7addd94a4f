/*
 * Click listener bound to one list item; it forwards a delete click to the adapter, which passes
 * the item's id and name on.
 */
package kr.co.sylatra.member.openaddress.group.adapter;

import android.view.View;

class DeleteButtonListener implements View.OnClickListener {
    final GroupListAdapter adapter;

    private final GroupListItem item;

    DeleteButtonListener(GroupListAdapter adapter, GroupListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.onDeleteClicked(item);
    }
}
