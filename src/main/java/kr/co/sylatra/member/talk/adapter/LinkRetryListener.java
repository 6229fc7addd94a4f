/*
 * On click, builds a MsgSendRetryDialog over the adapter's activity for the stored message and
 * list position, then shows it.
 */
package kr.co.sylatra.member.talk.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import kr.co.sylatra.member.talk.dialog.MsgSendRetryDialog;
import kr.co.sylatra.member.talk.model.ChatMessage;

class LinkRetryListener implements View.OnClickListener {
    final ImMsgAdapter adapter;
    private final ChatMessage message;
    private final int position;

    LinkRetryListener(ImMsgAdapter adapter, ChatMessage message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MsgSendRetryDialog dialog = new MsgSendRetryDialog(this.adapter.activity, this.message, this.position);
        // ColorDrawable(0) is fully transparent and replaces the window's default background,
        // leaving only the dialog layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }
}
