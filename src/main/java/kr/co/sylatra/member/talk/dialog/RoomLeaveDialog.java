/*
 * Asks whether to leave a chat room. On OK it dismisses itself, clears the open room screen's
 * message store through MsgEntryManager when one exists, and then sends the leave request. A
 * progress handler kept in a static field goes along with that request. Cancel only dismisses.
 */
package kr.co.sylatra.member.talk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.agent.MsgEntryManager;
import kr.co.sylatra.member.talk.agent.RoomRequest;
import kr.co.sylatra.member.talk.general.HandlerDialogProgress;
import kr.co.sylatra.member.talk.model.ChatRoom;

public class RoomLeaveDialog extends Dialog implements OnClickListener {
    /**
     * Static, so it can be reached without a dialog reference; every click replaces it with a new
     * handler.
     */
    public static HandlerDialogProgress progressHandler = null;
    
    private Activity activity = null;
    private ChatRoom room = null;
    
    public RoomLeaveDialog(Activity activity, ChatRoom room) {
        super(activity);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.talk_dialog_room_leave);
        
        this.activity = activity;
        this.room = room;
        
        Button buttonOk = (Button) findViewById(R.id.button_talk_dialog_room_leave_ok);
        Button buttonCancel = (Button) findViewById(R.id.button_talk_dialog_room_leave_cancel);
        
        buttonOk.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }

	@Override
	public void onClick(View view) {
		// Created before the switch, so Cancel also replaces the static handler.
		progressHandler = new HandlerDialogProgress(activity, activity.getString(R.string.talk_handler_room_leave));
		
		switch(view.getId()) {
		case R.id.button_talk_dialog_room_leave_ok:
			dismiss();
            try {
                // Each level is null-checked; an exception while clearing is logged and does not
                // stop the leave request below.
                if(MsgEntryManager.getRoomActivity() != null) {
                    if(MsgEntryManager.getRoomActivity().getMessageStore() != null) {
                    	MsgEntryManager.getRoomActivity().getMessageStore().resetEntries();
                        MsgEntryManager.getRoomActivity().refreshMsgList();
                    }
                }
            } catch(Exception e) {
                Log.e("ImDialogRoomLeave", "onClick()");
            }
			// Sent whether or not the local message store was cleared.
			new RoomRequest().requestRoomLeave(progressHandler, room);
			break;
		case R.id.button_talk_dialog_room_leave_cancel:
			dismiss();
			break;
		}
	}
}
