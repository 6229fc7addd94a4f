/*
 * On click, shows a dialog titled with the link's app name, offering OK and Cancel; OK runs
 * ReceiveSettingConfirmRunnable, which sends an invite alarm for this LinkInfo, while Cancel
 * receives a null action.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.R;

class LinkSettingListener implements View.OnClickListener {
    final ImMsgAdapter adapter;
    private final LinkInfo info;

    LinkSettingListener(ImMsgAdapter adapter, LinkInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // info.appName fills the message's format argument and also serves as the dialog title.
        String message = this.adapter.activity.getString(R.string.talk_txt_receive_setting_popup_message, this.info.appName);
        ImMsgAdapter.showAlertDialog(this.adapter.activity, this.info.appName, message, this.adapter.activity.getString(R.string.ok), new ReceiveSettingConfirmRunnable(this, this.info), this.adapter.activity.getString(R.string.cancel), null);
    }
}
