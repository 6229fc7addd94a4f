/*
 * Cancels an image send for one message: it cancels the photo the adapter's cache keeps under the
 * message's getUpdatedAt value, shows a cancellation toast, sets content type 5 with progress 0,
 * and redraws the list.
 */
package kr.co.sylatra.member.talk.adapter;

import android.view.View;

import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.ChatMessage;

class ImageMeDownloadListener implements View.OnClickListener {
    final ImMsgAdapter adapter;
    private final ChatMessage message;

    ImageMeDownloadListener(ImMsgAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        this.adapter.cache.cancelPhoto(this.message.getUpdatedAt());
        TalkUtils.showToastShort(this.adapter.activity, "이미지 전송을 취소했습니다.");
        this.message.setContentType(5);
        this.message.setProgress(0);
        // Without this call the row keeps showing its old type and progress until the next rebind.
        this.adapter.notifyDataSetChanged();
    }
}
