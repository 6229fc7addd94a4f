/*
 * Sets each of the four room input boxes' background to a highlighted or a plain drawable,
 * depending on whether its text is empty. It reads the activity's input fields and finds each
 * background layout by id on every run, so it can be posted again after any edit. The four checks
 * run in order inside one try, so a failure on one box leaves later boxes unchanged.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;

class InputLayoutBgRunnable implements Runnable {

	final RoomModifyActivity activity;

	InputLayoutBgRunnable(RoomModifyActivity activity) {
		this.activity = activity;
	}

    /*
    * 텍스트 입력 위치에 데이터 입력이 진행된 경우에만 시각적으로 표시해 줍니다.
    * */
	public void run() {
		try {
			LinearLayout schoolInputBg = (LinearLayout) activity
					.findViewById(R.id.layout_talk_room_create_body_school_bg);
			// Text is trimmed first, so input made only of spaces still counts as empty.
			if (activity.schoolInput.getText().toString().trim().equals("")) {
				// The school box uses the popup variants of the drawables, unlike the other three.
				schoolInputBg.setBackgroundResource(R.drawable.insert_bg_popup);
			} else {
				schoolInputBg
						.setBackgroundResource(R.drawable.insert_bg_popup_on);
			}

			LinearLayout titleInputBg = (LinearLayout) activity
					.findViewById(R.id.layout_talk_room_create_body_title_bg);
			if (activity.titleInput.getText().toString().trim().equals("")) {
				titleInputBg.setBackgroundResource(R.drawable.insert_bg);
			} else {
				titleInputBg.setBackgroundResource(R.drawable.insert_bg_on);
			}

			LinearLayout memberCountInputBg = (LinearLayout) activity
					.findViewById(R.id.layout_talk_room_create_body_member_count_bg);
			if (activity.memberCountInput.getText().toString().trim()
					.equals("")) {
				memberCountInputBg.setBackgroundResource(R.drawable.insert_bg);
			} else {
				memberCountInputBg
						.setBackgroundResource(R.drawable.insert_bg_on);
			}

			LinearLayout passwordInputBg = (LinearLayout) activity
					.findViewById(R.id.layout_talk_room_create_body_passwd_bg);
			// The same empty test is applied to the password box, with the plain and highlighted
			// drawables.
			if (activity.passwordInput.getText().toString().trim().equals("")) {
				passwordInputBg.setBackgroundResource(R.drawable.insert_bg);
			} else {
				passwordInputBg.setBackgroundResource(R.drawable.insert_bg_on);
			}
		} catch (Exception e) {
			Log.e("RoomCreateActivity", "makeupInputLayoutBg()");
		}
	}
}
