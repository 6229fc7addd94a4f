/*
 * Takes the level chosen in the QuickActionPopup for one list item and marks that item selected
 * with that level. It then recomputes the page's totalCount and redraws this adapter, the page
 * icons and contactAdapter.
 */
package kr.co.sylatra.member.join.school.ui;

import kr.co.sylatra.member.common.callback.ResultCallback;
import kr.co.sylatra.member.join.school.data.ListItem;

class FriendSelectCallbackImpl implements ResultCallback {
    FriendSelectCallbackImpl(SchoolFriendsAdapter adapter, ListItem member) {
        super();
        this.adapter = adapter;
        this.member = member;
    }

    final SchoolFriendsAdapter adapter;
    private final ListItem member;

    @Override
    public void onResult(Object result) {
        // The result must be an Integer or null; null leaves the item and the counts unchanged.
        applySelection((Integer) result);
    }

    public void applySelection(Integer level) {
        if (level != null) {
            member.selected = true;
            member.level = level;

            adapter.notifyDataSetChanged();

            // totalCount is inviteCount plus each selected item in contactAdapter. For example,
            // inviteCount 2 with 3 selected items gives 5, and the item just marked counts if
            // contactAdapter holds it.
            int selectCount = adapter.activity.inviteCount;
            for(int i = 0; i < adapter.activity.contactAdapter.getCount(); i++) {
                ListItem item = (ListItem) adapter.activity.contactAdapter.getItem(i);
                if(item.selected) selectCount++;
            }
            adapter.activity.totalCount = selectCount;
            adapter.activity.refreshIcons();
            adapter.activity.contactAdapter.notifyDataSetChanged();
        }
    }
}
