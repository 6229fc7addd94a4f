/*
 * Shows the details of one chat room, identified by the extra_room_id extra. It registers itself
 * as the packet dispatcher's third listener and requests the room entry. The reply arrives in
 * onResponse as category 4, type 4, and its JSON is parsed into ChatRoom objects; the first
 * non-null room is displayed on the UI thread. A category 4, type 16 record whose message type is
 * 32, or a RESULT_OK return from request code 114, sends the same room request again so the
 * display is refreshed.
 */
package kr.co.sylatra.member.talk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message2.IndexedTripleReply;
import kr.co.valtalia.common.protocol.message2.RecordDetailPacket;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.agent.MsgEntryManager;
import kr.co.sylatra.member.talk.agent.RoomAgent;
import kr.co.sylatra.member.talk.agent.RoomRequest;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.model.ChatMessage;
import kr.co.sylatra.member.talk.model.ChatRoom;

public class RoomInfoActivity extends Activity implements ResponseListener {
	/**
	 * Remains 0 when the launching intent has no extra_room_id, and the room request is then sent
	 * for id 0.
	 */
	private long roomId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.talk_room_info_main);
		// Dispatcher registration happens before any request is sent.
		ImPacketDispatcher.getInstance().registerListener();

		// The views are set up before the extras are read, so the setting area stays hidden and
		// the enter button stays disabled at least until room data is shown.
		initViews();
		Bundle args = getIntent().getExtras();
        if (args!=null)
        {
        	if (args.containsKey("extra_room_id"))
        	{
        		roomId = args.getLong("extra_room_id");
        	}
        }
        
        // This activity is made the third listener before the request goes out, so the reply can
        // reach onResponse.
        ImPacketDispatcher.getInstance().setThirdListener(this);
        // A room already known to RoomAgent is requested with requestRoomEntry; an unknown one
        // uses requestRoomEntryOnOutside.
        ChatRoom roomInfo = RoomAgent.getInstance().findRoomEntry(roomId);
        if (roomInfo != null) {
			new RoomRequest().requestRoomEntry(roomId);
		}else{
			new RoomRequest().requestRoomEntryOnOutside(roomId);
		}
        
	}

	@Override
	protected void onResume() {
		super.onResume();
		MemberApp.getInstance().setActivity(this);
	}
	
	private void initViews() {
		LinearLayout more = (LinearLayout) findViewById(R.id.layout_talk_room_info_main_title_right_setting_bg);
		more.setVisibility(View.INVISIBLE);
		Button enterBtn = (Button) findViewById(R.id.button_talk_room_info_main_enterance);
		enterBtn.setEnabled(false);
		
	}
	
	/**
	 * runOnUiThread runs the RoomInfoMakeupRunnable at once when called on the UI thread and posts
	 * it otherwise, so view work never runs on the thread that delivered the packet.
	 */
	private void showRoomInfo(ChatRoom roomInfo) {
		runOnUiThread(new RoomInfoMakeupRunnable(this, roomInfo));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			// After the activity started with code 114 returns RESULT_OK, the listener is set
			// again and the room is requested again, using the same known/unknown branch as
			// onCreate.
			case 114: {
				try {
					ImPacketDispatcher.getInstance().setThirdListener(this);
					
					ChatRoom entry = RoomAgent.getInstance().findRoomEntry(roomId);
					if (entry != null) {
						new RoomRequest().requestRoomEntry(roomId);
					}else{
						new RoomRequest().requestRoomEntryOnOutside(roomId);
					}
					
				}catch(Exception e) {
					Log.e("RoomInfoActivity", "onActivityResult()");
				}
			} break;
			}
		}
	}
	
	@Override
	public synchronized void onResponse(Header2 header, ProtocolMessage message) {
		// Responses that arrive while the activity is finishing are dropped.
		if (isFinishing()) {
			return ;
		}
		try {
			// Only header category 4 is acted on; every other category is just logged.
			if ( header.category == 4 ) {
			switch(header.type) {
				//TCP 소켓 : 특정 대화방의 정보 리스트를 요청하는 response
	            case 4: {
	            	IndexedTripleReply reply = (IndexedTripleReply) message;
	            	// Only a non-null reply with status 1 is shown; any other status is ignored
	            	// without a message.
	            	if ( reply != null && reply.status == 1 ) {
	            		String tempChannel = null;
						try {
							tempChannel = reply.firstDescriptor.getString();
							List<ChatRoom> items = RoomAgent.getInstance().parseRoomListJson(tempChannel);
							// Only the first non-null room in the parsed list is shown, and the
							// loop stops there.
							for(ChatRoom roomInfo: items) {
								if(roomInfo != null) {
									showRoomInfo(roomInfo);
									break;
								}
							}
						} catch (Exception e) {
							Log.e("RoomInfoActivity", "TalkProtocolType.TALK_ROOM_INFO_ACK");
						}
	            	} 
	            } break;
	            case 20: { // 대화방 상태 변화처리시 수신 응답패킷
	            	Log.d("RoomInfoActivity", "TalkProtocolType.TALK_ROOM_CHANGE_STATUS_ACK");
	            } break;
	            case 16: { // 대화방 기록 패킷 수신
	            	RecordDetailPacket recordDetail = (RecordDetailPacket) message;
					if ( recordDetail != null ) {
						// Only records with userId 1 or higher are examined; a null result from
						// extractMsgEntry leaves the switch.
						if ( recordDetail.userId >= 1 ) {
							ChatMessage msgEntry = new MsgEntryManager().extractMsgEntry(recordDetail);
							if ( msgEntry == null ) { break ; }
							// Message type 32 triggers a fresh request for the same room; other
							// message types are ignored.
							if ( msgEntry.getMessageType() == 32 ) {
								ImPacketDispatcher.getInstance().setThirdListener(this);
								
								ChatRoom entry = RoomAgent.getInstance().findRoomEntry(roomId);
								if (entry != null) {
									new RoomRequest().requestRoomEntry(roomId);
								}else{
									new RoomRequest().requestRoomEntryOnOutside(roomId);
								}
							}
						}
					}
	            } break;
			}
			} else if ( header.category == 1 ) {
				Log.d("RoomInfoActivity", "protocol type : SaytalkProtocolType.SAYTALK_PROTOCOL_ID");
			} else if ( header.category == 3 ) {
				Log.d("RoomInfoActivity", "protocol type : MediaProtocolType.MEDIA_PROTOCOL_ID");
			} else if ( header.category == 2 ) {
				Log.d("RoomInfoActivity", "protocol type : AuthProtocolType.AUTH_PROTOCOL_ID");
			} else {
				Log.d("RoomInfoActivity", "no protocol type");
			}
		} catch ( Exception ex ) {
			Log.e("RoomInfoActivity", "RoomInfoActivity : notifyPacketReceive");
		}
	}

}
