/*
 * Watches the reply input box. It widens the character limit to fit an addressee prefix, and it
 * switches the reply state between none and ready as real text appears. A ReplyBoardEntry stored
 * as the EditText's tag marks a reply to that author.
 */
package kr.co.sylatra.member.board;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import kr.co.sylatra.member.album.custom.EditTextOnAlbum;
import kr.co.sylatra.member.board.model.ReplyBoardEntry;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.ChatMessage;

class BoardDetailsTextWatcher implements TextWatcher {

	final BoardDetailsActivity activity;

	BoardDetailsTextWatcher(BoardDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		ReplyBoardEntry entry = (ReplyBoardEntry) activity.inputEditText.getTag();
		// The prefix is "to.", the author name and a space; author "Kim" gives 7 characters, and
		// no tag gives 0.
		int tagLength = entry != null ? ("to." + entry.getAuthorName() + " ").length() : 0;

		if (tagLength < 1)
			activity.inputEditText.setMaxLength(500);
		else {
			EditTextOnAlbum editText = activity.inputEditText;
			// The limit becomes 500 plus the prefix, so the prefix does not use up any of the 500
			// content characters.
			editText.setMaxLength(500 + tagLength);
		}

		// A short toast warns once the text length reaches the current limit.
		if (s.toString().length() >= activity.inputEditText.getMaxLength())
			TalkUtils.showShortToast("입력 제한을 초과했습니다.");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			ReplyBoardEntry entry = (ReplyBoardEntry) activity.inputEditText.getTag();
			int tagLength = entry != null ? ("to." + entry.getAuthorName() + " ").length() : 0;
			// Trimmed length minus the prefix; a bare "to.Kim " trims to 6, minus 7 gives -1, so
			// the state stays STATE_NONE.
			int length = s.toString().trim().length() - tagLength;
			int state = ChatMessage.STATE_NONE;
			if (length > 0) {
				state = ChatMessage.STATE_READY;
			}
			// updateReplyCount is called only when the state actually changes, not on every
			// keystroke.
			if (activity.defaultBoardType != state) {
				activity.defaultBoardType = state;
				activity.updateReplyCount(activity.defaultBoardType);
			}
		} catch (Exception e) {
			Log.e("BoardDetailsActivity", "TextWatcher4SendMsg()");
		}
	}
}
