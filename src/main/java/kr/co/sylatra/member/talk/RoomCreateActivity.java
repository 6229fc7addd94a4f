/*
 * Drives a form for creating a chat room inside a chosen channel, with fields for channel, title,
 * member count and password. Text watchers call afterTextChanged, which re-runs isFormFilled so
 * the create button is enabled only when channel, title and member count are non-empty. The
 * channel arrives either from intent extras or from a picker result in onActivityResult. Its name
 * is stored as the view text and its code as a string in the view's tag. submitRoom validates
 * everything again and sends at most one RoomRequest, guarded by the creating flag. Server replies
 * reach onResponse, which only logs by category.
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
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.agent.RoomRequest;
import kr.co.sylatra.member.talk.db.TalkDbAgent;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkUtils;

public class RoomCreateActivity extends Activity implements TextWatcher, ResponseListener {
	private Button createButton = null;

	TextView schoolView = null;
	EditText titleInput = null;
	EditText memberCountInput = null;
	EditText passwdInput = null;

	/**
	 * Set just before the create request is sent so repeated taps send only one request. Nothing
	 * in this class sets it back to false.
	 */
	public boolean creating = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.talk_room_create);

		// The DB helper and the packet listener are set up before the views, so responses have a
		// listener before any request can be made.
		TalkDbAgent.initHelper();

		ImPacketDispatcher.getInstance().registerListener();

		bindViews();

		loadChannelArgs();

		// Extras can prefill only the channel, so the button normally starts disabled until a
		// title and member count are typed.
		if (isFormFilled()) {
			createButton.setEnabled(true);
		} else {
			createButton.setEnabled(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MemberApp.getInstance().setActivity(this);
	}

	private void bindViews() {
		schoolView = (TextView) findViewById(R.id.textview_talk_room_create_body_school_input);

		// 채널 입장 추가
		schoolView.setOnClickListener(new OpenChannelSelectListener(this));      
		// The channel view is watched as well, so choosing a channel re-evaluates the create
		// button.
		schoolView.addTextChangedListener(this);

		titleInput = (EditText) findViewById(R.id.edittext_talk_room_create_body_title);
		titleInput.addTextChangedListener(this);


		memberCountInput = (EditText) findViewById(R.id.edittext_talk_room_create_body_member_count);	
		memberCountInput.addTextChangedListener(new MemberCountWatcher(this));

		passwdInput = (EditText) findViewById(R.id.edittext_talk_room_create_body_passwd);
		passwdInput.addTextChangedListener(this);

		createButton = (Button) findViewById(R.id.button_talk_room_create_title_right_ok);
		createButton.setOnClickListener(new SaveRoomClickListener(this));
	}

	private void loadChannelArgs() {
		String channel_name = "";
		String school_id = "";

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("extra_channel_name")) {
				channel_name = extras.getString("extra_channel_name");
			}

			if (extras.containsKey("extra_channel_code")) {
				long sch_id = extras.getLong("extra_channel_code");
				// The code is kept as a string in the tag, and submitRoom parses it back to a
				// long. Without the extra the tag is an empty string.
				school_id = TalkUtils.longToString(sch_id);
			}
		}

		schoolView.setText(channel_name);
		schoolView.setTag(school_id);
	}


	final void submitRoom() {
		// The header code and service type are built from fixed character codes.
		String header_code = TalkUtils.charToString(77);
		String service_type = TalkUtils.charToString(79);
		String user_id = MemberApp.getInstance().userState.name;

		String inputSchool = schoolView.getText().toString().trim();
		if (inputSchool.equals("")) {
			String msg = "모임 정보가 잘못 되었습니다.";
			TalkUtils.showToastShort(this, msg);
		} else {
			long school_id =0;
			if (schoolView.getTag() != null) {
				school_id = TalkUtils.toLong((String)schoolView.getTag());
			}

			// A code below 1, including the default 0 when the tag is null, gets the same toast as
			// an empty channel name.
			if (school_id <  1) {
				String msg = "모임 정보가 잘못 되었습니다.";
				TalkUtils.showToastShort(this, msg);
			} else {
				String inputRoomTitle = titleInput.getText().toString().trim();
				String inputMemberCount = memberCountInput.getText().toString().trim();
				String password = passwdInput.getText().toString().trim();

				if (inputRoomTitle.equals("")) {
					String msg = "제목을 입력하세요.";
					TalkUtils.showToastShort(this, msg);
				} else {
					String replace_str = this.getString(R.string.talk_txt_person_unit);
					// Removes the person-unit text before parsing; for example, if the field shows
					// 10 followed by that unit, only 10 is parsed.
					inputMemberCount = inputMemberCount.replace(replace_str, "");
					int member_count = TalkUtils.toInt(inputMemberCount);

					// At least two members are required, so an input of 1 is rejected here.
					if (member_count < 2) {
						String msg = "인원의 입력값이 없거나 2보다 작습니다.";
						TalkUtils.showToastShort(this, msg);
					} else {
						if (creating == false) {
							creating = true;

							// The password may be an empty string, since isFormFilled does not
							// require it. The title and channel name are sent already trimmed.
							new RoomRequest().requestRoomCreate(null,
									this, header_code, service_type, 
									inputRoomTitle, "", member_count, password, user_id, 0, school_id, inputSchool,
									0L, "", false);
						}
					}
				}
			}
		}
	}

	/**
	 * The password field is not checked, so it is optional for enabling the button.
	 */
	private boolean isFormFilled() {
		// 학교명 입력 여부 판단
		String schoolName = schoolView.getText().toString().trim();
		if (schoolName.equals("")) {
			return false;
		}

		// 방 제목 입력 여부 판단
		String roomTitle = titleInput.getText().toString().trim();
		if (roomTitle.equals("")) {
			return false;
		}

		// 인원 입력 여부 판단
		String memberCount = memberCountInput.getText().toString().trim();
		if (memberCount.equals("")) {
			return false;
		}

		return true;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each edit posts an IdleRunnable to the title field's queue, so it runs after the current
		// text change has finished.
		titleInput.post(new IdleRunnable(this));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {     
		// The background refresh is posted to the UI thread before the button state is
		// re-evaluated.
		refreshOnUi();
		// Runs for the channel, title and password fields, and for the member count field
		// through MemberCountWatcher.
		if (isFormFilled()) {
			createButton.setEnabled(true);
		} else {
			createButton.setEnabled(false);
		}
	} 


	final void refreshOnUi() {
		runOnUiThread(new InputBackgroundUpdater(this));
	}

	@Override
	public synchronized void onResponse(Header2 header, ProtocolMessage message) {
		if (isFinishing() == true) {
			return;
		}

		try {
			// Category 4's switch has only a default branch, so those responses are ignored; the
			// other categories are only logged.
			if (header.category == 4) {				
				switch (header.type) {
				default:
					break;
				}
			} else if (header.category == (byte)0x01) {
				Log.d("RoomCreateActivity", "protocol type : SaytalkProtocolType.SAYTALK_PROTOCOL_ID"); 
			} else if (header.category == (byte)0x03) {
				Log.d("RoomCreateActivity", "protocol type : MediaProtocolType.MEDIA_PROTOCOL_ID");
			} else if (header.category == (byte)0x02) {
				Log.d("RoomCreateActivity", "protocol type : AuthProtocolType.AUTH_PROTOCOL_ID");
			} else {        	
				Log.d("RoomCreateActivity", "no protocol type");				
			}
		} catch (Exception e) {
			Log.e("RoomCreateActivity", "RoomCreateActivity : notifyPacketReceive");
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch(requestCode) {
			case 121 : {
				// Request 121 returns a picked channel whose type decides which certification
				// check applies.
				Bundle extras = data.getExtras();
				if (extras != null) {
					String type_str = extras.getString("extra_entry_type");
					String channel_name = extras.getString("extra_channel_name");
					String channel_code_str = extras.getString("extra_channel_code");

					// Type 2 checks the member's grade with a popup, and type 1 checks group
					// certification. Any other type leaves enable_to_enter false, so the channel
					// is not changed.
					int channel_type = TalkUtils.toInt(type_str);
					long channel_code = TalkUtils.toLong(channel_code_str);
					boolean enable_to_enter = false;

					if (channel_type == 2) {
						int member_grade = FriendAgent.getMemberGrade(channel_code);
						enable_to_enter = FriendAgent.checkCertificatedMemberPopup(this, member_grade,
								"동창 인증을 받아야 채팅방 생성이\n가능합니다. 동창들에게 인증을\n요청하세요!");
					} else if (channel_type == 1) {
						if (OpenDbAgent.getGroup(channel_code) == null) {
							// A group missing from the local OpenDbAgent store exits the switch
							// and leaves the current channel selection as it was.
							break;
						}
						enable_to_enter = FriendAgent.checkCertificatedGroup(this, MemberApp.getInstance().getMidKey(), channel_code);
					}

					if (enable_to_enter) {							    		
						// Setting the text fires the channel view's watcher, so the create button
						// is re-evaluated.
						schoolView.setText(channel_name);			
						schoolView.setTag(channel_code_str);
					}
				}
				break;
			}
			// Request 141 treats the returned channel code as a master id, and it always requires
			// the member-grade check.
			case 141 : {
				Bundle extras = data.getExtras();
				if (extras != null) {
					String channel_name = extras.getString("extra_channel_name");
					String master_id_str = extras.getString("extra_channel_code");
					long master_id = TalkUtils.toLong(master_id_str);
					int member_grade = FriendAgent.getMemberGrade(master_id);

	    			boolean enable_to_enter = FriendAgent.checkCertificatedMemberPopup(this, member_grade,
	    					"동창 인증을 받아야 채팅방 생성이\n가능합니다. 동창들에게 인증을\n요청하세요!");
	    			if (enable_to_enter) {
		    			schoolView.setText(channel_name);	  
						schoolView.setTag(master_id_str);
					}										  			
				}
				break;
			}
			default:
				break;
			}
		}
	}
}
