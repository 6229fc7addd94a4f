/*
 * Touch listener for the message input box that, on finger lift, hides the sticker panel, may load
 * more messages, hides the keyboard and resets the input type.
 */
package kr.co.sylatra.member.talk;

import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class EditTextTouchListener implements View.OnTouchListener {

	final RoomEntryActivity activity;

	EditTextTouchListener(RoomEntryActivity activity) {
		this.activity = activity;
	}

    // 입력창 터치를 뗄 때 메시지 목록과 입력창 상태를 정리합니다.
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;

			// Only the lift is handled, and a press or move does nothing here.
			case MotionEvent.ACTION_UP:
				activity.hideStickerPanel();

				// Loads when the last visible row lies within 20 of the end; with 100 rows and row
				// 85 visible, 80 < 85 triggers loading.
				if (activity.messageListView.getCount() - 20 < activity.messageListView
						.getLastVisiblePosition()) {
					activity.loadMessages(true);
				}

				activity.hideKeyboard();
				activity.inputEditText
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_FLAG_MULTI_LINE);

				break;
			}
		} catch (Exception e) {
			Log.e("RoomEntryActivity", "mEditTextSendMsg.setOnTouchListener()");
		}
		// Returning false leaves the event unconsumed, so the input box still gets its normal
		// touch handling.
		return false;
	}
}
