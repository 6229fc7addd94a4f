/*
 * Edits an existing chat room by reusing the room creation layout under the title "채팅방 수정". Room
 * data from the intent extras fills the school, title, member count and password fields. Text
 * watchers restyle the rows and turn the submit button on or off. The submit listener calls
 * submitRoom, which checks the capacity and sends requestRoomModify with this activity as the
 * dispatcher's third listener. The type 20 reply closes the activity with RESULT_OK on success or
 * shows an alert on failure. Picking a channel comes back through onActivityResult with request
 * code 121.
 */
package kr.co.sylatra.member.talk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message2.IndexedTripleReply;
import kr.co.valtalia.common.protocol.message2.LongIndexedReply;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.agent.RoomRequest;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.dialog.ProgressDialog2;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkUtils;

public class RoomModifyActivity extends Activity implements TextWatcher, ResponseListener {
	/**
	 * Set from extra_room_id in loadRoomData, then sent in the modify request and compared against
	 * reply.value.
	 */
	private long roomId = 0;
	private Button submitButton = null;
	
	TextView schoolInput = null;
	EditText titleInput = null;	
	EditText memberCountInput = null;
	EditText passwordInput = null;

	/**
	 * Stops a second modify request from being sent while one is pending; it is set in submitRoom
	 * and cleared only when a type 20 reply arrives.
	 */
	public boolean saving = false;
	private ProgressDialog2 loadingDialog = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.talk_room_create);
        TalkDbAgent.initHelper();
        ImPacketDispatcher.getInstance().registerListener();

		initViews();
        
        // Must run after initViews, because it writes into the views that initViews looks up.
        loadRoomData();

        // The button state has to be set once here, because setting the text in loadRoomData
        // happens before the user types anything.
        if(isInputValid()) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MemberApp.getInstance().setActivity(this);
	}
	
	private void initViews() {
		TextView title = (TextView)findViewById(R.id.textview_talk_room_create_title_center);
		title.setText("채팅방 수정");
    	
		schoolInput = (TextView)findViewById(R.id.textview_talk_room_create_body_school_input);
    	
    	titleInput = (EditText)findViewById(R.id.edittext_talk_room_create_body_title);
    	titleInput.addTextChangedListener(this);
    	
    	memberCountInput = (EditText)findViewById(R.id.edittext_talk_room_create_body_member_count);
    	memberCountInput.addTextChangedListener(new ModifyMemberCountWatcher(this));
    	
    	passwordInput = (EditText)findViewById(R.id.edittext_talk_room_create_body_passwd);
    	
    	submitButton = (Button)findViewById(R.id.button_talk_room_create_title_right_ok);
        submitButton.setOnClickListener(new RoomModifyClickListener(this));
	}
	
	/**
	 * Missing extras leave a field empty. Numeric extras are turned into text with TalkUtils, and
	 * the channel code is stored as the school view's tag rather than as visible text.
	 */
	private void loadRoomData() {
		String channelName = "";
		String channelCode = "";
		long roomIdentity = 0;
		String roomName = "";
		String roomPass = "";
		String memberCount = "";

		Bundle args = getIntent().getExtras();
        if (args!=null) {
        	if (args.containsKey("extra_channel_name")) {
        		channelName = args.getString("extra_channel_name");
        	}
        	if(args.containsKey("extra_channel_code")) {
        		channelCode = TalkUtils.longToString(args.getLong("extra_channel_code"));
        	}
        	if (args.containsKey("extra_room_id")) {
        		roomIdentity = args.getLong("extra_room_id");
        		roomId = roomIdentity;
        	}
        	if (args.containsKey("extra_room_name")) {
        		roomName = args.getString("extra_room_name");
        	}
        	if(args.containsKey("extra_member_count")) {
        		memberCount = TalkUtils.intToString(args.getInt("extra_member_count"));
        	}
        	if(args.containsKey("extra_room_passwd")) {
        		roomPass = args.getString("extra_room_passwd");
        	}
        }

    	schoolInput.setText(channelName);
    	// The tag holds the channel code in string form, matching the string that onActivityResult
    	// stores for a newly chosen channel.
    	schoolInput.setTag(channelCode);
    	titleInput.setText(roomName);
    	memberCountInput.setText(memberCount);
    	passwordInput.setText(roomPass);
	}
	
	/**
	 * The capacity text has its person-unit suffix removed before parsing; for example, "5"
	 * followed by that suffix becomes "5" and then 5. A capacity under 2, such as 1, shows an
	 * alert and sends nothing.
	 */
	final void submitRoom() {
		// The room type is always sent as the single letter M.
		String roomType = TalkUtils.charToString('M');
		String roomName = titleInput.getText().toString().trim();
		String passwd = "";
    	
    	String capacityStr = memberCountInput.getText().toString().trim();
		capacityStr = capacityStr.replace(getString(R.string.talk_txt_person_unit), "");
		int capacity = TalkUtils.toInt(capacityStr);
		if (capacity < 2) {
			TalkUtils.showAlert(this, "인원의 입력값이 없거나 2보다 작습니다.");
			return ;
		} else {
			passwd = passwordInput.getText().toString().trim();
		}
		
		// If a request is already pending, a further tap does nothing; the loading dialog is given
		// dismissAfter(3000) and shown while the request is in flight.
		if (saving == false) {
			saving = true;
			
    		loadingDialog = new ProgressDialog2(this);
    		loadingDialog.dismissAfter(3000);
    		loadingDialog.show();
    		
			// The listener is set before the request is sent, so the type 20 reply can reach
			// onResponse.
			ImPacketDispatcher.getInstance().setThirdListener(this);
			new RoomRequest().requestRoomModify(null, roomId, roomName, roomType, "", capacity, passwd);
		}
    }
	
	/**
	 * School, title and member count must be non-blank after trimming; the password may be empty.
	 */
	private boolean isInputValid() {
    	if(schoolInput.getText().toString().trim().equals("") ||
        	titleInput.getText().toString().trim().equals("") ||
        	memberCountInput.getText().toString().trim().equals("")) {
    		return false;
    	}
    	return true;
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
   	 	// Only titleInput uses this activity as its watcher; member count changes go to
   	 	// ModifyMemberCountWatcher instead.
   	 	titleInput.post(new EmptyRunnable(this));
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each finished edit of the title restyles the rows and then enables the submit button
		// only if isInputValid passes.
		refreshInputBackgrounds();
    	
    	if(isInputValid()) {
    		submitButton.setEnabled(true);
    	} else {
    		submitButton.setEnabled(false);
    	}
    
	}
	
	final void refreshInputBackgrounds() {
        // runOnUiThread runs the InputLayoutBgRunnable at once when already on the UI thread and
        // posts it otherwise.
        runOnUiThread(new InputLayoutBgRunnable(this));
    }
	
	@Override
	public synchronized void onResponse(Header2 header, ProtocolMessage message) {
		if (isFinishing()) {
			return ;
		}
		try {
			if ( header.category == 4 ) {
				switch(header.type) {
					// A type 4 reply is accepted but leads to no action, whatever its status.
					case 4: {
						IndexedTripleReply reply = (IndexedTripleReply) message;
						if ( reply != null )
						{
							if ( reply.status == 1 ) {

							}
							else {

							}
						} 
					} break;
					case 20: {
						// 수정
						LongIndexedReply reply = (LongIndexedReply) message;
						// Any non-null type 20 reply closes the dialog and clears saving, even if
						// it is for a different room; only a reply whose value equals roomId is
						// treated as the result.
						if ( reply != null ) {
							if(loadingDialog != null) {
			            		loadingDialog.dismiss();
			            	}
							saving = false;
							
							if ( reply.value == roomId ) {
								// Code 1 means success: RESULT_OK is returned to the caller and
								// the screen closes; any other code shows an alert and keeps the
								// screen open for another try.
								if ( reply.code == 1 ) {
									// 성공적으로 대화방 수정시 처리로직
									setResult(Activity.RESULT_OK);
									finish();
								} else {
									// 대화방 수정 실패 처리
									TalkUtils.showAlert(this, "채팅방이 수정되지 않았습니다.");
								}
							}
						}
					} break;
				}
			} else if ( header.category == 1 ) {
				Log.d("RoomCreateActivity", "protocol type : SaytalkProtocolType.SAYTALK_PROTOCOL_ID");
			} else if ( header.category == 3 ) {
				Log.d("RoomCreateActivity", "protocol type : MediaProtocolType.MEDIA_PROTOCOL_ID");
			} else if ( header.category == 2 ) {
				Log.d("RoomCreateActivity", "protocol type : AuthProtocolType.AUTH_PROTOCOL_ID");
			} else {
				Log.d("RoomCreateActivity", "no protocol type");
			}
		} catch ( Exception ex ) {
			Log.e("RoomCreateActivity", "RoomCreateActivity : notifyPacketReceive");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			// Request code 121 carries the chosen channel's name and code as strings and replaces
			// the school text and tag.
			case 121:{
				Bundle args = data.getExtras();
	            if (args!=null)
	            {
					String channelName = args.getString("extra_channel_name");
					String channelCode = args.getString("extra_channel_code");
					schoolInput.setText(channelName);
					schoolInput.setTag(channelCode);
					
					// 스쿨 정보를 넘기면 저장 버튼 활성화 시켜야합니다.
					if(!titleInput.getText().toString().trim().equals("")) {
						if(submitButton.isEnabled() == false) {
							submitButton.setEnabled(true);
						}
					}
	            }
			} break;
			}
		}
	}
}
