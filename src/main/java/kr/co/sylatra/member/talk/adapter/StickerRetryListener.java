/*
 * On click, opens a MsgSendRetryDialog on the adapter's activity for the bound message and the
 * list position captured when this listener was created.
 */
package kr.co.sylatra.member.talk.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import kr.co.sylatra.member.talk.dialog.MsgSendRetryDialog;
import kr.co.sylatra.member.talk.model.ChatMessage;

class StickerRetryListener implements View.OnClickListener {
    final ImMsgAdapter adapter;
    private final ChatMessage message;
    private final int position;

    StickerRetryListener(ImMsgAdapter adapter, ChatMessage message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MsgSendRetryDialog dialog = new MsgSendRetryDialog(this.adapter.activity, this.message, this.position);
        // ColorDrawable(0) is fully transparent, so the window's default background is replaced
        // and only the dialog layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }
}
