/*
 * Context menu for a chat room, offering enter, room info, leave and cancel. Enter and info pass
 * the room number to RoomAgent. Leave opens a RoomLeaveDialog with a transparent background. Each
 * action then dismisses this menu.
 */
package kr.co.sylatra.member.talk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.model.ChatRoom;

public class RoomMenuDialog extends Dialog implements OnClickListener {
	private Activity activity = null;
	private ChatRoom room = null;
	
    public RoomMenuDialog(Activity activity, ChatRoom room) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.talk_dialog_room_menu);
        
        this.activity = activity;
        this.room = room;
        
		// room is dereferenced here without a check, so the constructor needs a non-null room.
		if(this.room.getTypeCode() == 84) {	// 이 유형의 방은 방 정보 메뉴를 숨긴다.
			LinearLayout layMenuInfo = (LinearLayout) findViewById(R.id.layout_talk_dialog_room_information_bg);
			layMenuInfo.setVisibility(View.GONE);
		}
		
		Button enter = (Button) findViewById(R.id.button_talk_dialog_room_enterance);
		Button information = (Button) findViewById(R.id.button_talk_dialog_room_information);
		Button leave = (Button) findViewById(R.id.button_talk_dialog_room_leave);
		Button cancel = (Button) findViewById(R.id.button_talk_dialog_room_cancel);
		
		enter.setOnClickListener(this);
		information.setOnClickListener(this);
		leave.setOnClickListener(this);
		cancel.setOnClickListener(this);
    }
	
    @Override
    public void onClick(View view) {
    	switch(view.getId()) {
		case R.id.button_talk_dialog_room_enterance:
			if(room != null) {
				RoomAgent.getInstance().openRoomSplashActivityById(activity, room.getRoomNo(), "ImDialogRoomMenu");
				this.dismiss();
			}
			break;
		case R.id.button_talk_dialog_room_information:
			if(room != null) {
				RoomAgent.getInstance().openRoomInfoActivity(activity, room.getRoomNo());
				this.dismiss();
			}
			break;
		case R.id.button_talk_dialog_room_leave:
			if(room != null) {
				RoomLeaveDialog dialog = new RoomLeaveDialog(activity, room);
				// The background is set before show so the leave dialog first appears transparent.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.show();
				// The menu closes after the leave dialog is shown; the leave dialog is a separate
				// window tied to the same activity.
				this.dismiss();
			}
			break;
		case R.id.button_talk_dialog_room_cancel:
			this.dismiss();
			break;
		}
    }
}
