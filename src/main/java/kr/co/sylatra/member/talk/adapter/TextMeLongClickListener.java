/*
 * On long press, copies the message's text content to the clipboard through TalkHelper.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.general.TalkHelper;
import kr.co.sylatra.member.talk.model.ChatMessage;

class TextMeLongClickListener implements View.OnLongClickListener {
    final ImMsgAdapter adapter;
    private final ChatMessage message;

    TextMeLongClickListener(ImMsgAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        TalkHelper.copyToClipboard(this.adapter.activity, this.message.getContent());
        // Returning false marks the long click as not consumed, so the view's default long-click
        // handling can still run.
        return false;
    }
}
