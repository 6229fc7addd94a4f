/*
 * Prompts for a room password and acts on it. OK hides the keyboard, trims the input and ignores
 * an empty value. A non-empty password goes to the callback when one was given. Without a
 * callback, the activity is unregistered from the dispatcher and a room-enter request is sent
 * directly. activity and passwdInput are package-private so RoomPasswdKeyboardHider can reach
 * them.
 */
package kr.co.sylatra.member.talk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;
import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.agent.RoomRequest;
import kr.co.sylatra.member.talk.general.ResponseListener;

public class RoomPasswdDialog extends Dialog implements OnClickListener {
	Activity activity = null;
	private long roomId = 0L;
	EditText passwdInput = null;
	private ResultCallback callback = null;
	
    public RoomPasswdDialog(Activity activity, long roomId, ResultCallback callback) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.talk_dialog_room_passwd);
        
        this.activity = activity;
        this.roomId = roomId;
        this.callback = callback;
        
        passwdInput = (EditText) findViewById(R.id.edittext_talk_dialog_room_passwd_input);
        Button buttonOk = (Button) findViewById(R.id.button_talk_dialog_room_passwd_ok);
        Button buttonCancel = (Button) findViewById(R.id.button_talk_dialog_room_passwd_cancel);
        
        buttonCancel.setOnClickListener(this);
        buttonOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.button_talk_dialog_room_passwd_ok:
        	// 콜백이 있으면 콜백으로 넘기고, 없으면 직접 입장 요청
        	hideKeyboard();
        	String passwd = passwdInput.getText().toString().trim();
        	// Blank or whitespace-only input sends nothing and leaves the dialog open.
        	if(!passwd.equals("")) {
        		try {
        			if(callback != null) {
        				callback.onResult(passwd);
        			} else {
        				// Without a callback the activity must implement ResponseListener;
        				// otherwise the cast throws, the request is not sent, and the exception is
        				// only logged.
        				ImPacketDispatcher.getInstance().unregisterListener((ResponseListener) activity);
        				new RoomRequest().requestRoomEnter(null, activity, roomId, passwd);
        			}
        		} catch (Exception e) {
        			Log.e("ImDialogRoomPasswd", "onClick()");
        		}
        		// The dialog closes whether or not the callback or request threw.
        		dismiss();
        	}
        	break;
        case R.id.button_talk_dialog_room_passwd_cancel:
            dismiss();
            break;
        }
    }
    
	/**
	 * Goes through runOnUiThread, which runs the hider immediately when already on the UI thread
	 * and posts it otherwise.
	 */
	private void hideKeyboard() {
        activity.runOnUiThread(new RoomPasswdKeyboardHider(this));
	}
}
