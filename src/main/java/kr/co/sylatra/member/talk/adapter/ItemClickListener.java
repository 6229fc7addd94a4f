/*
 * Any click on the bound view asks the adapter's activity to refresh; the clicked view itself is
 * ignored.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ImMsgAdapter adapter;

    ItemClickListener(ImMsgAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.activity.refresh();
    }
}
