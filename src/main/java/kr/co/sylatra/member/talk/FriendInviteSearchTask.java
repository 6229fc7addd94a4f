/*
 * Rebuilds the invite list for a search query. A blank query gives the full list for the
 * activity's channel code, and any other query gives a filtered adapter; the result replaces
 * activity.adapter and is bound to the contact list.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

import kr.co.sylatra.member.talk.adapter.FriendInviteAdapter;

class FriendInviteSearchTask implements Runnable {

    final FriendInviteActivity activity;
    private final String query;

    FriendInviteSearchTask(FriendInviteActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        try {
            // The raw query is stored before the branch, so whitespace-only input is kept as typed
            // even though it loads the unfiltered list.
            activity.searchText = query;
            // With trim(), "  " counts as empty; a null query throws here and is only logged, so
            // the previous adapter stays bound.
            if (query.trim().equals("")) {
                activity.adapter = new FriendInviteAdapter(activity, activity.roomId, activity.channelCode);
            } else {
                activity.adapter = new FriendInviteAdapter(activity, activity.roomId, activity.channelCode, query);
            }
            activity.contactList.setAdapter(activity.adapter);
        } catch (Exception ex) {
            Log.e("FriendInviteActivity", "searchSchoolOnListview()");
        }
    }
}
