/*
 * Turns off the indicator that the other party is writing. With no writingHandler, it only hides
 * the left writing image. Otherwise it sends message code 13 to the handler, hides the handler's
 * view and clears the handler reference.
 */
package kr.co.sylatra.member.talk;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import kr.co.sylatra.member.R;

class MsgWritingStopper implements Runnable {

	final RoomEntryActivity activity;

	MsgWritingStopper(RoomEntryActivity activity) {
		this.activity = activity;
	}

    // 대화상대가 메시지를 작성하고 있다는 화살표 처리를 비활성화 처리합니다.
	public void run() {
		try {
			if (activity.writingHandler == null) {
				ImageView mwLeft = (ImageView) activity
						.findViewById(R.id.imageview_talk_msg_main_title_left_writing);
				mwLeft.setVisibility(View.GONE);
			} else {
				activity.writingHandler.sendMessage(Message.obtain(
						activity.writingHandler, 13)); // 더 이상
														// 작성하기아니므로
				activity.writingHandler.getView().setVisibility(
						View.GONE);
				// Clearing the field means the next run takes the branch that only hides the
				// image.
				activity.writingHandler = null;
			}
		} catch (Exception e) {
			Log.e("RoomEntryActivity", "stopMsgWriting()");
		}
	}
}
