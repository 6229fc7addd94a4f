/*
 * Filters the activity's full friend list in the background and shows the matches through a new
 * list adapter. doInBackground runs search, which keeps kind 1 items whose name passes
 * HangulUtils.matchesChosung against the lower-cased query; onPostExecute then installs an adapter
 * over those same ListItem objects. The stopped flag lets cancelSearch cancel only once and makes
 * each task install its results at most once.
 */
package kr.co.sylatra.member.join.school.ui;

import android.os.AsyncTask;

import java.util.Iterator;
import java.util.Vector;

import kr.co.valtalia.common.utils.hangul.HangulUtils;
import kr.co.sylatra.member.join.school.data.ListItem;

class FriendSearchTask extends AsyncTask<String, Void, Void> {

    public boolean stopped = false;
    private String query = "";
    private Vector results = new Vector();

    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void cancelSearch() {
        if (stopped == false) {
            stopped = true;
            cancel(true);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        return search(params);
    }

    @Override
    protected void onPostExecute(Void v) {
        showResults(v);
    }

    protected Void search(String... params) {

        // A task stopped before it starts cancels itself, so AsyncTask calls onCancelled rather
        // than onPostExecute.
        if (stopped)
            cancel(true);
        else {
            query = params[0];
            query = query.toLowerCase();

            // An empty query adds nothing, so the list is replaced by an empty adapter.
            if (query.length() > 0) {

                query = query.toLowerCase();

                if (activity.friendsAdapter != null) {
                    Vector items = activity.friendsAdapter.getItems();
                    for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                        ListItem item = (ListItem) iterator.next();
                        if (item.kind == 1)
                            if (HangulUtils.matchesChosung(item.name, query))
                                results.add(item);
                    }
                }
            }
        }
        return null;
    }

    protected void showResults(Void v) {
        if (!stopped && !isCancelled()) {
            synchronized (activity.friendsList) {
                AddSchoolFriendsAdapter adapter = new AddSchoolFriendsAdapter(activity);
                adapter.setItems(results);
                activity.friendsList.setAdapter(adapter);
            }
            stopped = true;
        }
    }

    FriendSearchTask(AddSchoolFriendsPageAct act) {
        activity = act;
    }

    final AddSchoolFriendsPageAct activity;
}
