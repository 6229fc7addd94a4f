/*
 * Reloads the select list for a search query while keeping the activity's school type. A blank
 * query gives the unfiltered adapter and anything else a filtered one; the query goes into
 * activity.keyword and the bound adapter is swapped.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

import kr.co.sylatra.member.talk.adapter.FriendSelectAdapter;

class FriendSelectSearchTask implements Runnable {

    final FriendSelectActivity activity;
    private final String query;

    FriendSelectSearchTask(FriendSelectActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        try {
            activity.keyword = query;
            // Whitespace-only input such as "  " trims to empty and takes the unfiltered branch; a
            // null query throws and is only logged.
            if (query.trim().equals("")) {
                activity.adapter = new FriendSelectAdapter(activity, activity.schoolType);
            } else {
                activity.adapter = new FriendSelectAdapter(activity, activity.schoolType, query);
            }
            activity.contactList.setAdapter(activity.adapter);
        } catch (Exception ex) {
            Log.e("FriendSelectActivity", "searchSchoolOnListview()");
        }
    }
}
