/*
 * Background task that reads the address book, turns each group into a member entry and arranges
 * them into one list grouped by initial, each group led by a header entry, then hands that list to
 * the activity's contact adapter. doInBackground stores the read result in the app-wide
 * pendingItems before building from it, and checks for a stop between steps. onPreExecute and
 * onPostExecute show and hide the activity's loading view on the UI thread, and the items vector
 * carries the result from the background phase to the UI phase.
 */
package kr.co.sylatra.member.openaddress.group;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import kr.co.valtalia.common.utils.hangul.HangulUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.join.school.data.ItemGroup;

class MemberLoadTask extends AsyncTask<String, Void, Void> {
    private boolean stopRequested = false;

    private Vector<MemberEntry> items = new Vector<MemberEntry>();
    final OpenAddressAddMemeberToAGroupActivity activity;

    MemberLoadTask(OpenAddressAddMemeberToAGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onProgressUpdate(Void... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected Void doInBackground(String... dummies) {
        if (stopRequested || isCancelled()) {
            return null;
        }

        // A read failure is only logged; pendingItems then keeps whatever it held before, and that
        // earlier list is what gets grouped below.
        try {
            MemberApp.getInstance().pendingItems = activity.memberControl.readAddressBook(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SortedMap<String, ArrayList<MemberEntry>> members = new TreeMap<String, ArrayList<MemberEntry>>();

        ArrayList<ItemGroup> itemGroups = MemberApp.getInstance().pendingItems;
        if (itemGroups != null)
        for (ItemGroup itemGroup : itemGroups) {
            // The group's key goes into the detail field, and every entry starts hidden.
            MemberEntry entry = new MemberEntry(activity, itemGroup.name, itemGroup.key);
            entry.visible = false;
            items.add(entry);

            if (stopRequested || isCancelled()) {
                return null;
            }
        }

        // group entries by initial: Hangul initial, upper-case latin letter or '#'
        for (int i = 0; i < items.size(); i++) {
            MemberEntry entry = items.get(i);
            // Entries with a null or empty name are dropped from the result, because items is
            // later cleared and rebuilt from the map alone.
            if (entry.name == null || entry.name.length() == 0) {
                continue;
            }
            char first = entry.name.charAt(0);
            // A Hangul first char maps to HangulUtils.toConsonant of it, a Latin letter to its
            // upper case, anything else to '#'. The TreeMap sorts keys by char value, so '#' comes
            // before 'A' to 'Z'.
            String key = String.valueOf(HangulUtils.isHangul(first)
                    ? HangulUtils.toConsonant(first)
                    : (first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')
                    ? Character.toUpperCase(first) : '#');

            ArrayList<MemberEntry> list;
            if (members.containsKey(key)) {
                list = members.get(key);
            } else {
                list = new ArrayList<MemberEntry>();
                members.put(key, list);
            }
            list.add(entry);

            if (stopRequested || isCancelled()) {
                return null;
            }
        }

        // Rebuilds items as a header followed by that initial's members in read order, key by key
        // in sorted order; e.g. names Bob, amy, 3D give #, 3D, A, amy, B, Bob.
        items.clear();
        for (String key : members.keySet()) {
            items.add(new MemberEntry(activity, key));
            ArrayList<MemberEntry> list = members.get(key);
            for (int i = 0; i < list.size(); i++) {
                items.add(list.get(i));
            }

            if (stopRequested || isCancelled()) {
                return null;
            }
        }
        members.clear();

        return null;

    }

    @Override
    protected void onPostExecute(Void dummy) {
        // Hidden before the result check so the spinner goes away even if the result is discarded
        // or setItems throws.
        activity.loadingView.setVisibility(View.GONE);
        try {
            // setItems must copy the entries: items is cleared right after the call, so a kept
            // reference to this vector would become empty.
            if (stopRequested || isCancelled()) {
                items.clear();
            } else {
                activity.contactAdapter.setItems(items);
                items.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
