/*
 * Reports to the server when the user starts or stops typing. It maps the input text to STATE_NONE
 * or STATE_READY and acts only when that state changes.
 */
package kr.co.sylatra.member.talk;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import kr.co.sylatra.member.talk.agent.MessageRequest;
import kr.co.sylatra.member.talk.model.ChatMessage;

class SendMsgTextWatcher implements TextWatcher {

	final RoomEntryActivity activity;

	SendMsgTextWatcher(RoomEntryActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable stringBuff) {
	}

	public void beforeTextChanged(CharSequence charSequence, int start,
			int before, int count) {
	}

    // 메시지 입력 유무에 따라 서버 통신 처리입니다.
	public void onTextChanged(CharSequence charSequence, int start, int before,
			int count) {
		try {
			int state = ChatMessage.STATE_NONE;
			// Whitespace-only text counts as empty, so it maps to STATE_NONE.
			if (!charSequence.toString().trim().equals("")) {
				state = ChatMessage.STATE_READY;
			}

			// Typing "a" into an empty box changes NONE to READY and sends once; typing "ab" after
			// it sends nothing.
			if (activity.writingState != state) {
				// 대화 입력 정보 전달
				if (activity.roomInfo != null && activity.roomInfo.getRoomNo() > 0) {
					new MessageRequest().sendWritingStatus(
							activity.roomInfo.getRoomNo(), activity.roomInfo.getTypeCode(),
							state);
				}

				// The local state and the view are updated even when nothing was sent.
				activity.writingState = state;
				activity.applyWritingState(
						activity.writingState);
			}
		} catch (Exception e) {
			Log.e("RoomEntryActivity", "Thread Error : TextWatcher4SendMsg");
		}
	}
}
