/*
 * Lets the chat room screen pick a photo from the camera or the album. Each choice calls the
 * matching method on the owning RoomEntryActivity and then dismisses. dismiss is overridden to
 * clear the activity's photoSelectDialogShown flag, so the flag is reset on every close that goes
 * through dismiss, including a back-press cancel.
 */
package kr.co.sylatra.member.talk.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.RoomEntryActivity;

public class PhotoSelectDialog extends Dialog implements OnClickListener {
	////////// 전역 변수 //////////
	private RoomEntryActivity roomEntryActivity = null;		// 채팅화면 액티비티
	// 중복 클릭 방지 플래그
	public boolean busy = false;
	
	////////// 생성자 //////////
    public PhotoSelectDialog(RoomEntryActivity roomEntryActivity) {
        super(roomEntryActivity);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible around the
        // buttons.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.talk_dialog_photo_select);
        this.roomEntryActivity = roomEntryActivity;
        
        Button buttonCamera = (Button) findViewById(R.id.button_talk_dialog_photo_select_camera);
        Button buttonAlbum = (Button) findViewById(R.id.button_talk_dialog_photo_select_album);
        Button buttonCancel = (Button) findViewById(R.id.button_talk_dialog_photo_select_cancel);
        
        buttonCamera.setOnClickListener(this);
        buttonAlbum.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }

    ////////// 함수 //////////
    @Override
    public void dismiss() {
    	super.dismiss();
    	// Clearing the flag lets the activity show a new photo dialog after this one closes.
    	roomEntryActivity.photoSelectDialogShown = false;
    }
    
    ///// OnClickListener
    @Override
    public void onClick(View view) {
    	// busy is set on the first click and never cleared here, so only the first button pressed
    	// on this instance takes effect; later taps before the window closes are ignored.
    	if(busy == false) {
    		busy = true;
    		switch (view.getId()) {
    		case R.id.button_talk_dialog_photo_select_camera:
    			roomEntryActivity.imageSelectByCamera();
    			dismiss();
    			break;
    		case R.id.button_talk_dialog_photo_select_album:
    			roomEntryActivity.imageSelectByAlbum();
    			dismiss();
    			break;
    		case R.id.button_talk_dialog_photo_select_cancel:
    			dismiss();
    			break;
    		}
    	}
    }
}
