/*
 * Cancels a pending image send: it cancels the photo the adapter's cache tracks under the
 * message's getUpdatedAt, shows a cancellation toast, then sets content type 5 and progress 0.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.ChatMessage;

class StickerDownloadListener implements View.OnClickListener {
    final ImMsgAdapter adapter;
    private final ChatMessage message;

    StickerDownloadListener(ImMsgAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        this.adapter.cache.cancelPhoto(this.message.getUpdatedAt());
        TalkUtils.showToastShort(this.adapter.activity, "이미지 전송을 취소했습니다.");
        this.message.setContentType(5);
        this.message.setProgress(0);
        // Redraws the list so the row is bound again with the changed type and progress.
        this.adapter.notifyDataSetChanged();
    }
}
