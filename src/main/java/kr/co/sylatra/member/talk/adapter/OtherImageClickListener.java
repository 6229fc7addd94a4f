/*
 * Opens the adapter's image viewer for the bound chat message when its view is clicked; which
 * message opens is fixed at construction.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.model.ChatMessage;

class OtherImageClickListener implements View.OnClickListener {
    final ImMsgAdapter adapter;
    private final ChatMessage message;

    OtherImageClickListener(ImMsgAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        this.adapter.openImageViewer(this.message);
    }
}
