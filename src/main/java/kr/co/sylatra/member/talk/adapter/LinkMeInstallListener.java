/*
 * Forwards a click to the adapter's openLinkApp, passing the LinkInfo captured when this listener
 * was built for the row.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

class LinkMeInstallListener implements View.OnClickListener {
    final ImMsgAdapter adapter;
    private final LinkInfo info;

    LinkMeInstallListener(ImMsgAdapter adapter, LinkInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        this.adapter.openLinkApp(this.info);
    }
}
