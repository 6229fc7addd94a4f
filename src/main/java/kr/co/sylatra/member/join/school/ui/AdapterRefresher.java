package kr.co.sylatra.member.join.school.ui;

/**
 * Runs notifyDataSetChanged from a posted Runnable, so it can go through runOnUiThread.
 */
class AdapterRefresher implements Runnable {

    final SchoolFriendsAdapter2 adapter;
    AdapterRefresher(SchoolFriendsAdapter2 adp) { adapter = adp; }

    public void run() {
        adapter.notifyDataSetChanged();
    }
}
