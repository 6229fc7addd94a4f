/*
 * Touch listener for the send area that does the same work on finger lift as the input box
 * listener: it hides the sticker panel, may load more messages, hides the keyboard and resets the
 * input type.
 */
package kr.co.sylatra.member.talk;

import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class SendLayoutTouchListener implements View.OnTouchListener {

	final RoomEntryActivity activity;

	SendLayoutTouchListener(RoomEntryActivity activity) {
		this.activity = activity;
	}

	// 입력 영역 터치를 뗄 때 메시지 목록과 입력창 상태를 정리합니다.
	public boolean onTouch(View view, MotionEvent motionEvent) {
		try {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_UP:
				activity.hideStickerPanel();

				// Loads when the last visible row is within 20 of the end; for 50 rows and row 40
				// visible, 30 < 40 loads.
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
			Log.e("RoomEntryActivity", "layoutSendMsgBg.setOnTouchListener()");
		}
		// Returning true consumes every touch, so views under the send area never receive it.
		return true;
	}
}
