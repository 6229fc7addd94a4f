/*
 * Calls the adapter's openLinkApp with the LinkInfo bound at construction whenever the attached
 * view is clicked; the view argument is unused.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

class LinkOtherInstallListener implements View.OnClickListener {
    final ImMsgAdapter adapter;
    private final LinkInfo info;

    LinkOtherInstallListener(ImMsgAdapter adapter, LinkInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        this.adapter.openLinkApp(this.info);
    }
}
