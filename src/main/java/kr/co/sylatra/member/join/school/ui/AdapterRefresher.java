/*
 * Runnable that tells the held adapter its data changed, for posting to a thread.
 */
package kr.co.sylatra.member.join.school.ui;

class AdapterRefresher implements Runnable {

    final AddSchoolFriendsAdapter adapter;
    AdapterRefresher(AddSchoolFriendsAdapter adp) { adapter = adp; }

    public void run() {
        adapter.notifyDataSetChanged();
    }
}
