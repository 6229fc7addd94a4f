/*
 * One-shot search that filters the activity's current contact list down to member entries whose
 * lowercased name matches the lowercased query via HangulUtils.matchesChosung, then shows the
 * matches through a fresh MemberListAdapter on the contact list view. The done flag makes an
 * instance act only once: it is set after results are shown, and if already set when the
 * background step starts, the task cancels itself.
 */
package kr.co.sylatra.member.openaddress.group;

import android.os.AsyncTask;

import java.util.Vector;

import kr.co.valtalia.common.utils.hangul.HangulUtils;

class MemberSearchTask extends AsyncTask<String, Void, Void> {
    public boolean done = false;
    private String query = "";
    private Vector<MemberEntry> results = new Vector<MemberEntry>();
    final OpenAddressAddMemeberToAGroupActivity activity;

    MemberSearchTask(OpenAddressAddMemeberToAGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... query) {
        if (done) {
            cancel(true);
            return null;
        }

        this.query = query[0];
        this.query = this.query.toLowerCase();

        // An empty query leaves results empty, so an empty adapter replaces the list.
        if (this.query.length() > 0) {
            this.query = this.query.toLowerCase();
            if (activity.contactAdapter != null) {
                // The adapter's items are read from the background thread; header entries (type 0)
                // are skipped.
                for (MemberEntry item : (Vector<MemberEntry>) activity.contactAdapter.getItems()) {
                    if (item.type == 1 && HangulUtils.matchesChosung(item.name.toLowerCase(), this.query)) {
                        results.add(item);
                    }
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void dummy) {
        if (!done && !isCancelled()) {
            synchronized (activity.contactListView) {
                MemberListAdapter adapter = new MemberListAdapter(activity);
                adapter.setItems(results);
                activity.contactListView.setAdapter(adapter);
            }
            done = true;
        }
    }
}
