/*
 * Watches the photo screen's reply input. When an entry is tagged, the mention prefix is counted
 * as "to." plus the writer name plus a space, and that length is allowed on top of the
 * 500-character cap. The send state switches between none and ready depending on whether any text
 * remains beyond the prefix, and updateCount is called only when the state changes.
 */
package kr.co.sylatra.member.album;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import kr.co.sylatra.member.album.data.ReplyEntry;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.ChatMessage;

class ReplyTextWatcher implements TextWatcher {

	final AlbumPhotoActivity owner;
	
	ReplyTextWatcher(AlbumPhotoActivity activity) {
		this.owner = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		ReplyEntry tempEntry = (ReplyEntry) owner.replyInput.getTag();
		int tempTargetLength = 0;
		if (tempEntry != null) {
			String targetName = tempEntry.getWriterName();
			String mentionText = "to." + targetName + " ";
			tempTargetLength = mentionText.length();
		}

		// E.g. a four-letter writer name gives a prefix of 3 + 4 + 1 = 8 characters, so the cap is
		// 508; with no tagged entry the cap stays 500.
		if (tempTargetLength < 1)
			owner.replyInput.setMaxLength(500);
		else
			owner.replyInput.setMaxLength(500 + tempTargetLength);

		if (s.toString().length() >= owner.replyInput.getMaxLength()) {
			TalkUtils.showShortToast("입력 제한을 초과했습니다.");
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			ReplyEntry tempEntry = (ReplyEntry) owner.replyInput.getTag();
			int tempTargetLength = 0;
			if (tempEntry != null) {
				String targetName = tempEntry.getWriterName();
				String mentionText = "to." + targetName + " ";
				tempTargetLength = mentionText.length();
			}

			// The text is trimmed before the prefix is subtracted, so input that holds only the
			// 8-character prefix trims to 7 and gives -1, which keeps STATE_NONE. Only the length
			// of the prefix is used, so it also matches the "To." text placed by
			// SetVisibleTargetUserRunnable.
			int length = s.toString().trim().length() - tempTargetLength;
			int tempState = ChatMessage.STATE_NONE;
			if (length > 0)
				tempState = ChatMessage.STATE_READY;

			if (owner.contentType != tempState) {
				owner.contentType = tempState;
				owner.updateCount(owner.contentType);
			}
		} catch (Exception e) {
			Log.e("AlbumPhotoActivity", "TextWatcher4SendMsg()");
		}
	}

}
