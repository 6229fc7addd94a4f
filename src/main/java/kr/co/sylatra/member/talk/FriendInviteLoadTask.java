/*
 * Builds a friend-invite adapter for the activity's room and one group id, binds it to the contact
 * list and refreshes the empty-page state; any exception is logged and swallowed.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

import kr.co.sylatra.member.talk.adapter.FriendInviteAdapter;

class FriendInviteLoadTask implements Runnable {

    final FriendInviteActivity activity;
    private final long groupId;

    FriendInviteLoadTask(FriendInviteActivity activity, long groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        try {
            // The adapter is stored on the activity before binding, because the invite click
            // listener reads activity.adapter.
            activity.adapter = new FriendInviteAdapter(activity, activity.roomId, groupId);
            activity.contactList.setAdapter(activity.adapter);
            activity.adapter.notifyDataSetChanged();
            // Runs after the adapter is bound so the empty page reflects the new data.
            activity.updateEmptyPage();
        } catch (Exception ex) {
            Log.e("FriendInviteActivity", "loadSchoolList()");
        }
    }
}
