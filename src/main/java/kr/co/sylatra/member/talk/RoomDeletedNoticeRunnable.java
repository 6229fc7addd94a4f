/*
 * Shows a notice dialog about a room deleted by an operator, but only when the reply status is 26.
 * When that dialog is dismissed, the activity's progress dialog is also closed through
 * DialogDismissListener.
 */
package kr.co.sylatra.member.talk;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import kr.co.sylatra.member.talk.dialog.GeneralNoticeDialog;
import kr.co.valtalia.common.protocol.message2.IndexedTripleReply;

class RoomDeletedNoticeRunnable implements Runnable {

	final RoomGroupActivity activity;
	private final IndexedTripleReply message;

	RoomDeletedNoticeRunnable(RoomGroupActivity activity,
			IndexedTripleReply message) {
		this.activity = activity;
		this.message = message;
	}

    /*
    * 운영자에 의해 채팅방이 삭제되었다는 안내 대화상자를 출력합니다.
    * */
	public void run() {
		try {
			if (message.status != 0 && message.status == 26) {
				GeneralNoticeDialog dialog = new GeneralNoticeDialog(activity,
						"알림", "운영자에 의해 채팅방 삭제되었습니다.");
				// A color of 0 is fully transparent, so only the dialog's own layout is visible.
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(0));
				dialog.show();
				// The listener is attached after show; it still runs, because it fires on dismiss,
				// not on show.
				dialog
						.setOnDismissListener(new DialogDismissListener(this));
			}
		} catch (Exception e) {
			Log.e("RoomGroupActivity", "runOnUiThread Error : TALK_ROOM_INFO_ACK");
		}
	}
}
