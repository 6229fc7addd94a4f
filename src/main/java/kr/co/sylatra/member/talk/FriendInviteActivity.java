/*
 * Screen for inviting contacts into a talk room for one channel, and a ResponseListener for server
 * replies. onCreate reads the room id, channel name and channel code from the intent extras. It
 * then looks up the stored group and member grade for that code, builds the views and, for a
 * positive code, posts a FriendInviteLoadTask to the UI thread. The invite button starts disabled
 * and is switched by enableInvite and disableInvite. Search text reaches showMessage, which posts
 * a FriendInviteSearchTask once an adapter exists.
 */
package kr.co.sylatra.member.talk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message2.ExtendedItemPacket;
import kr.co.valtalia.common.protocol.message2.IndexedTripleReply;
import kr.co.valtalia.common.protocol.message2.RecordWithStatus;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.talk.adapter.FriendInviteAdapter;
import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.general.ResponseListener;

public class FriendInviteActivity extends Activity implements ResponseListener
{
	long roomId = 0;								// 방 ID
	private String channelName = "";				// 채널명
	long channelCode = 0;							// 채널코드
	private OpenAddressItem school = null;			// 학교정보
	private int schoolType = 0;						// 학교단계
	
	String searchText = "";
	ListView contactList = null;
	FriendInviteAdapter adapter = null;
	private Button inviteButton = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.talk_friend_invite_main);
		
		Bundle extras = getIntent().getExtras();
		// Each extra is optional. Without any extras the activity finishes, but the rest of
		// onCreate still runs with the defaults, and a channel code of 0 means refreshSchool posts
		// no load task.
		if(extras != null)
		{
			if(extras.containsKey("extra_room_id")) this.roomId = extras.getLong("extra_room_id");			
			if(extras.containsKey("extra_channel_name")) this.channelName = extras.getString("extra_channel_name");
			if(extras.containsKey("extra_channel_code")) this.channelCode = extras.getLong("extra_channel_code");		
		
		} else {
			finish();
		}
		
		this.school = OpenDbAgent.getGroup(this.channelCode);
		// schoolType is looked up only when a stored group exists; otherwise it stays 0.
		if(this.school != null) this.schoolType = FriendAgent.getMemberGrade(this.channelCode);
		
		initViews();
		
		refreshSchool(this.channelCode);
	}
	
	private void initViews()
	{
		String schoolName = this.channelName;			// 단체이름
		String classYear = FriendAgent.getBirthYear(this.channelCode);
		// With no stored group for the code, the title becomes the channel name, a space and the
		// birth year from FriendAgent. Otherwise it is the channel name alone.
		if((this.school == null) && (this.schoolType != 4)) schoolName = this.channelName + " " + classYear;
		((TextView) findViewById(R.id.textview_talk_friend_invite_main_school_name)).setText(schoolName);
		
		this.contactList = (ListView) findViewById(R.id.listview_talk_friend_invite_main_contact);
		((LinearLayout) findViewById(R.id.layout_talk_friend_invite_main_school_tab_bg)).setBackgroundResource(R.drawable.chat_tab_invite_friends_03);
		((LinearLayout) findViewById(R.id.layout_talk_friend_invite_main_search_input_bg)).setBackgroundResource(R.drawable.insert_bg_on);
		((EditText) findViewById(R.id.edittext_talk_friend_invite_main_search_input)).addTextChangedListener(new FriendInviteTextWatcher(this));
		this.inviteButton = ((Button) findViewById(R.id.button_talk_friend_invite_main_invite_ok));
		// Stays disabled until enableInvite is called.
		this.inviteButton.setEnabled(false);
		this.inviteButton.setOnClickListener(new FriendInviteClickListener(this));
	}
	
	private void refreshSchool(long code)
	{
		// Codes below 1 load nothing.
		if(code >= 1)
			runOnUiThread(new FriendInviteLoadTask(this, code));
	}
	
	public void enableInvite() { this.inviteButton.setEnabled(true); }
	public void disableInvite() { this.inviteButton.setEnabled(false); }
	
	final void updateEmptyPage()
	{
		try
		{
			LinearLayout emptyBody = ((LinearLayout) findViewById(R.id.textview_talk_friend_invite_main_contact_empty_comment));
			// The list is shown only with at least two adapter entries; a count of 0 or 1 shows
			// the empty body instead.
			if((this.adapter != null) && (this.adapter.getCount() >= 2))
			{
				this.contactList.setVisibility(android.view.View.VISIBLE);
				emptyBody.setVisibility(android.view.View.GONE);
			} else {
				this.contactList.setVisibility(android.view.View.GONE);
				emptyBody.setVisibility(android.view.View.VISIBLE);
			}
			
		} catch(Exception e) {
			// Any exception from the view lookups or visibility changes is only logged.
			Log.e("FriendInviteActivity", "setEmptyPage4Friend()");
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MemberApp.getInstance().setActivity(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Synchronized on the activity, so replies are handled one at a time, and ignored once the
	 * activity is finishing.
	 */
	@Override
	public synchronized void onResponse(Header2 header, ProtocolMessage message)
	{
		if(this.isFinishing()) return;
		try
		{
			// Only category 4 is dispatched by type. Other categories are just logged.
			if(header.category == 4)
			{
				// Each case casts the message to the packet class for that type. A mismatched
				// message throws ClassCastException, which the outer catch only logs.
				switch(header.type)
				{
				case 4:
					IndexedTripleReply firstLoginPacket = (IndexedTripleReply)message;
					if(firstLoginPacket != null)
					{
						if(firstLoginPacket.status != 1) {
						}
					}
					break;
				case 10:	// TALK_INVITE_ROOM_ACK
					RecordWithStatus inviteAckPacket = (RecordWithStatus)message;
					if(inviteAckPacket != null)
					{
						// An invite acknowledgement with status 1 is only logged; other statuses
						// are ignored.
						if(inviteAckPacket.status == 1)
						{
							try
							{
								Log.e("FriendInviteActivity", "TALK_INVITE_ROOM_ACK");
								
							} catch(Exception e) {
								Log.e("FriendInviteActivity", "Thread Error : TALK_INVITE_ROOM_ACK");
							}
						}
					}
					break;
				case 34:
					ExtendedItemPacket inviteListAckPacket = (ExtendedItemPacket)message;
					if(inviteListAckPacket != null)
					{
						if(inviteListAckPacket.count != 1) {
						}
					}
					break;
				default:
					break;
				}
			} else {
				// Categories 1, 2 and 3 each log their own protocol name, and any other category
				// logs "no protocol type".
				if(header.category == 1)
					Log.d("FriendInviteActivity", "protocol type : SaytalkProtocolType.SAYTALK_PROTOCOL_ID");
				else if(header.category == 3)
					Log.d("FriendInviteActivity", "protocol type : MediaProtocolType.MEDIA_PROTOCOL_ID");
				else if(header.category == 2)
					Log.d("FriendInviteActivity", "protocol type : AuthProtocolType.AUTH_PROTOCOL_ID");
				else
					Log.d("FriendInviteActivity", "no protocol type");
			}
			
		} catch(Exception e) {
			Log.e("FriendInviteActivity", "FriendInviteActivity : notifyPacketReceive");
		}
	}
	
	void showMessage(String message)
	{
		// Null messages are dropped, and nothing is searched until an adapter has been set, so
		// typing before the first load is ignored.
		if(message == null) return;
		
		if(this.adapter != null)
			runOnUiThread(new FriendInviteSearchTask(this, message));
	}
}
