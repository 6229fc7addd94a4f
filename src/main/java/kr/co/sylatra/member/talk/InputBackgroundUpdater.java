/*
 * Runnable that restyles the four input rows of a RoomCreateActivity: each row's background shows
 * an "on" drawable when its text is non-blank and the plain one otherwise. The school row uses the
 * popup drawable pair, and the title, member count and password rows share the insert_bg pair.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;

class InputBackgroundUpdater implements Runnable {
	final RoomCreateActivity activity;
	
	InputBackgroundUpdater(RoomCreateActivity activity) {
		this.activity = activity;
	}
    public void run() {
        //UI작업
    	try {
    		LinearLayout childLayout = null;
			// 채팅방생성 교실 입력창
    		childLayout = (LinearLayout)activity.findViewById(R.id.layout_talk_room_create_body_school_bg);
    		// The text is trimmed before the check, so input that is only spaces counts as empty
    		// and keeps the plain background.
    		if(!activity.schoolView.getText().toString().trim().equals("")) {
				childLayout.setBackgroundResource(R.drawable.insert_bg_popup_on);
			} else {
				childLayout.setBackgroundResource(R.drawable.insert_bg_popup);
			}
				
			// 채팅방생성-제목 입력창
			childLayout = (LinearLayout)activity.findViewById(R.id.layout_talk_room_create_body_title_bg);
    		if(!activity.titleInput.getText().toString().trim().equals("")) {
				childLayout.setBackgroundResource(R.drawable.insert_bg_on);
			} else {
				childLayout.setBackgroundResource(R.drawable.insert_bg);
			}
				
			// 채팅방생성 - 인원수 입력창
			childLayout = (LinearLayout)activity.findViewById(R.id.layout_talk_room_create_body_member_count_bg);
    		if(!activity.memberCountInput.getText().toString().trim().equals("")) {
				childLayout.setBackgroundResource(R.drawable.insert_bg_on);
			} else {
				childLayout.setBackgroundResource(R.drawable.insert_bg);
			}
			
			// 채팅방생성 - 패스워드 입력창
			childLayout = (LinearLayout)activity.findViewById(R.id.layout_talk_room_create_body_passwd_bg);
    		if(!activity.passwdInput.getText().toString().trim().equals("")) {
				childLayout.setBackgroundResource(R.drawable.insert_bg_on);
			} else {
				childLayout.setBackgroundResource(R.drawable.insert_bg);
			}
			
    	}catch(Exception e){
    		Log.e("RoomCreateActivity", "makeupInputLayoutBg()");
    	}
    }
}
