/*
 * Searches the acquaintance contacts in the background. doInBackground lowercases the keyword and
 * collects each kind 1 ListItem in contactAdapter whose name HangulUtils.matchesChosung matches
 * against it. showResults then puts those results into a new SchoolFriendsAdapter on friendList.
 * The finished flag doubles as a cancel marker: cancelSearch sets it and cancels the task, and a
 * task that is already finished shows nothing.
 */
package kr.co.sylatra.member.join.school.ui;

import android.os.AsyncTask;

import java.util.Vector;

import kr.co.valtalia.common.utils.hangul.HangulUtils;
import kr.co.sylatra.member.join.school.data.ListItem;

/**
 * 검색목록을 찾기 위한 비동기 작업
 */
class SearchFriendsTask extends AsyncTask<String, Void, Void> {
    /**
     * cancelSearch and showResults set this flag, so callers can tell that the task has ended or
     * been stopped.
     */
    public boolean finished = false;
    private String query = "";
    private Vector results = new Vector();
    final AddAcquaintancePageAct activity;

    SearchFriendsTask(AddAcquaintancePageAct activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Only the first call cancels; cancel(true) may also interrupt the background thread.
     */
    public void cancelSearch() {
        if (!finished) {
            finished = true;
            cancel(true);
        }
    }

    @Override
    protected Void doInBackground(String... keyword) {
        // A task stopped before it started searches nothing and returns at once.
        if (finished) {
            cancel(true);
        } else {
            query = keyword[0];
            query = query.toLowerCase();

            // An empty keyword leaves results empty, so the list is replaced by an empty one.
            if (query.length() > 0) {
                /**
                 * 주소록 목록에서 찾기
                 */
                query = query.toLowerCase();
                if(activity.contactAdapter != null) {
                    Vector items = activity.contactAdapter.getItems();
                    for(Object obj : items) {
                        ListItem addBookItem = (ListItem) obj;
                        // Only kind 1 rows are searched, so kind 0 border rows never appear in the
                        // results.
                        if(addBookItem.kind == 1) {
                            boolean matching = HangulUtils.matchesChosung(addBookItem.name, query);
                            if(matching) {
                                results.add(addBookItem);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        showResults(result);
    }

    protected void showResults(Void result) {
        // isCancelled is checked as well, so a task stopped by cancel alone also shows nothing.
        if (!finished && !isCancelled()) { // 완료된게 아니면
            synchronized (activity.friendList) {
                // The new adapter takes the results Vector itself, so the list shows exactly this
                // run's matches.
                SchoolFriendsAdapter adapter = new SchoolFriendsAdapter(activity);
                adapter.setItems(results);
                activity.friendList.setAdapter(adapter);
            }
            finished = true;
        }
    }
}
