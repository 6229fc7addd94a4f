/*
 * Copies the bound message's text content to the clipboard through TalkHelper when the view is
 * long-pressed.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.general.TalkHelper;
import kr.co.sylatra.member.talk.model.ChatMessage;

class TextOtherLongClickListener implements View.OnLongClickListener {
    final ImMsgAdapter adapter;
    private final ChatMessage message;

    TextOtherLongClickListener(ImMsgAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        TalkHelper.copyToClipboard(this.adapter.activity, this.message.getContent());
        // Returning false leaves the long click unconsumed, so the view's default long-click
        // handling can still run afterwards.
        return false;
    }
}
