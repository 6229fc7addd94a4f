/*
 * Two-button popup for a received push message: the intent's extras supply the text to show and
 * the data to forward, and a running instance reloads them through onNewIntent. While it exists
 * with content, the instance is published in MemberApp.skinNotifyActivity and the field is cleared
 * in onDestroy. The left button, only when the user is not logged in, routes to AppIntroActivity
 * with the push type and its data; the right button closes, restarting the app when not logged in,
 * and back always restarts.
 */
package kr.co.sylatra.member.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.AppIntroActivity;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

public class SkinMsgNotifyActivity extends Activity implements
		View.OnClickListener, ProtocolListener {
	private TextView titleView, messageView, leftButton, rightButton;

	private String senderNickName;
	private String senderMessage;
	/**
	 * Stays 0 when the extra is absent, which keeps the chat route from firing.
	 */
	private long roomSerial = 0;
	private int unReadMsgCount = 0;
	private String pushType ;
	private String displayMsg ;
	private String defString = "";
	private String jsonValue = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the alert's two-button layout, so the view ids match SkinAlertActivity's.
		setContentView(R.layout.skin_alertdialog_okcancel);
		bindingViews();
		// Without an intent or extras the popup closes at once and is not published to MemberApp.
		initRequestMsgObject(getIntent());
	}

	@Override
	protected void onDestroy() {
        AppUtils.releaseActivityViews( this, true );
        // Clears the app-wide reference unconditionally, even if another instance has since
        // replaced it.
        MemberApp.getInstance().skinNotifyActivity = null;
		super.onDestroy();
	}

	private void bindingViews() {
		titleView = (TextView) findViewById(R.id.popup_title);
		messageView = (TextView) findViewById(R.id.popup_message);
		leftButton = (TextView) findViewById(R.id.popup_leftBtn);
		rightButton = (TextView) findViewById(R.id.popup_rightBtn);

		titleView.setText(getString(R.string.app_name));
		leftButton.setText("보기");
		rightButton.setText("닫기");

		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
	}

	private void initRequestMsgObject(Intent intent) 
	{
		if (intent == null) 
		{
			finish();
		} else 
		{
			Bundle bundle = intent.getExtras();
			if (bundle == null) 
			{
				finish();
			} else 
			{
				senderNickName = bundle.getString("extra_popup_sender_nick_name");
				senderMessage = bundle.getString("extra_popup_sender_msg");
				roomSerial = bundle.getLong("extra_popup_room_serial");
				pushType = bundle.getString("extra_popup_push_type");
				displayMsg = bundle.getString("extra_popup_display_msg");
				jsonValue = bundle.getString("extra_popup_json_text");
				
				// Only displayMsg is shown in the popup body.
				messageView.setText(displayMsg);
				// Published only after the extras are read, so MemberApp sees the popup once it
				// has content.
				MemberApp.getInstance().skinNotifyActivity = this;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Closing while logged out restarts through finishAndRestart; while logged in it only
		// closes.
		if (this.rightButton == v) {
			this.finish();
			if(!MemberApp.getInstance().loggedIn)
			    AppUtils.finishAndRestart( this, false, false );
		}
		
		if(this.leftButton == v) {
			// Logged-in users get no navigation from here; the popup simply closes below.
			if(!MemberApp.getInstance().loggedIn) {
				// profile, noti and fl all launch AppIntroActivity the same way, with the push
				// type, caller flag true and the JSON text, clearing pushReceived first.
				if(pushType.equals("profile")) {
					MemberApp.getInstance().pushReceived = false;
					Intent i = new Intent();
					i.setClass(this, AppIntroActivity.class);
					i.putExtra("intent_push_type", pushType);
					i.putExtra("intent_caller_type", true);
					i.putExtra("intent_popup_json_text", jsonValue);
					this.startActivity(i);
				} else if(pushType.equals("noti")) {
					MemberApp.getInstance().pushReceived = false;
					Intent i = new Intent();
					i.setClass(this, AppIntroActivity.class);
					i.putExtra("intent_push_type", pushType);
					i.putExtra("intent_caller_type", true);
					i.putExtra("intent_popup_json_text", jsonValue);
					this.startActivity(i);
				} else if(pushType.equals("fl")) {
					MemberApp.getInstance().pushReceived = false;
					Intent i = new Intent();
					i.setClass(this, AppIntroActivity.class);
					i.putExtra("intent_push_type", pushType);
					i.putExtra("intent_caller_type", true);
					i.putExtra("intent_popup_json_text", jsonValue);
					this.startActivity(i);
				} else if(pushType.equals("chat") && roomSerial > 0) {
					MemberApp.getInstance().pushReceived = false;
					Intent i = new Intent();
					i.setClass(this, AppIntroActivity.class);
					i.putExtra("intent_roomid", roomSerial);
					i.putExtra("intent_push_type", "chat");
					i.putExtra("intent_caller_type", true);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					this.startActivity(i);
				}
			}
			
			this.finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new push to the running popup replaces its message and forwarded data.
		initRequestMsgObject(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this popup as the app's current screen each time it returns to the foreground.
		MemberApp.currentActivity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
        // Back closes the popup first, then always restarts the app, whatever the login state.
        AppUtils.finishAndRestart( this, false, false );
	}

    /**
     * Returns 2 only when category and type are both 4, and 0 otherwise.
     */
    @Override
    public int getStatus(Header2 header, int what) {
        short category = header.category;
        short type = header.type;

        switch(category)
        {
            case 4:
                switch(type)
                {

                case 4:
                	return 2;
                default:
                    break;
                }
        }

        return 0;
    }

    @Override
    public void request(Header2 header, int what, PacketHistory history) {
        short category = header.category;
        short type = header.type;
        history.findPacket(header);

    }

    
}
