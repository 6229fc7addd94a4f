/*
 * Runnable that tells a SchoolFriendsAdapter its data changed, so the redraw can be handed to
 * runOnUiThread.
 */
package kr.co.sylatra.member.join.school.ui;

class FriendsAdapterRefresh implements Runnable {
    FriendsAdapterRefresh(SchoolFriendsAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    final SchoolFriendsAdapter adapter;

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
