/*
 * Wraps activity.schools in a new SchoolListAdapter, binds it to the list view and installs
 * SchoolItemClickListener; any exception is logged and swallowed.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;

class SchoolListLoadTask implements Runnable {

    final SchoolSelectActivity activity;

    SchoolListLoadTask(SchoolSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.adapter = new SchoolListAdapter(activity, activity.schools);
            activity.listView.setAdapter(activity.adapter);
            activity.adapter.notifyDataSetChanged();
            // The listener reads activity.adapter, which was assigned above, so its clicks resolve
            // against this adapter.
            activity.listView.setOnItemClickListener(new SchoolItemClickListener(this));
        } catch (Exception ex) {
            Log.e("SchoolSelectActivity", "loadSchoolList()");
        }
    }
}
