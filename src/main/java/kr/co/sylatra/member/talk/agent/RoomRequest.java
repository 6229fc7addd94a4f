/*
 * Sends chat room requests to the server through MemberApp's protocol object and handles the
 * replies to room creation and entry. Each request method first calls
 * NetworkServiceManager.refreshConnection; on failure it shows a short network toast and sends
 * nothing. Otherwise it builds a JSON body and wraps it with TalkUtils.stringToPacket.
 * requestRoomCreate and requestRoomEnter store the calling activity, register this instance as the
 * dispatcher's third listener and set a guard flag, so that onResponse can later open the room
 * screen and finish that activity. When a creation reply carries a positive room id, onResponse
 * sends requestRoomEntry for it.
 */
package kr.co.sylatra.member.talk.agent;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import kr.co.valtalia.data.MemberInfo;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.LongPacker;
import kr.co.valtalia.common.protocol.buffer.ProtocolBuffer;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message2.ExtendedItemPacket;
import kr.co.valtalia.common.protocol.message2.IndexedReply;
import kr.co.valtalia.common.protocol.message2.IndexedTripleReply;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.openaddress.model.OpenAddressMemberInfo;
import kr.co.sylatra.member.talk.FriendSelectActivity;
import kr.co.sylatra.member.talk.RoomCreateActivity;
import kr.co.sylatra.member.talk.RoomInfoActivity;
import kr.co.sylatra.member.talk.dialog.ProgressDialog2;
import kr.co.sylatra.member.talk.general.HandlerDialogProgress;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.ChatRoom;
import kr.co.sylatra.member.talk.model.TalkMeta;
import kr.co.sylatra.member.talk.runnable.RoomLeaveRunnable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomRequest implements ResponseListener
{
	/**
	 * Set only by requestRoomCreate and requestRoomEnter; onResponse uses it to open room screens
	 * and to finish the screen that started the request.
	 */
	private Activity activity = null;
	private ProgressDialog2 progressDialog = null;
	
	/**
	 * Gathers channel codes from two sources: the user's school lines (type 2, code from getMapId)
	 * and the stored open groups (type 1, code from getId). It then asks for up to 100 rooms in
	 * those channels, and sends nothing when neither source yields an entry with an id of at least
	 * 1.
	 */
	public void requestRoomOnChannel()
	{
		if (NetworkServiceManager.getInstance().refreshConnection())
		{
			ArrayList channelCodeList = new ArrayList();
			
			// The lock is held only while reading the shared in-memory vector; the database read
			// below runs outside it.
			synchronized (MemberInfo.lock)
			{
				Vector vector = MemberApp.getInstance().userState.getSchoolLines();
				for (int i = 0, size = vector.size(); i < size; i++)
				{
					OpenAddressDetail entry = (OpenAddressDetail)vector.elementAt(i);
					if (entry != null && entry.getId() >= 1)
					{
						TalkMeta item = new TalkMeta();
						item.setType(2);
						item.setTime(entry.getMapId());
						item.setText(entry.getText());
						item.setState(entry.getState());
						channelCodeList.add(item);
					}
				}
			}
			
			Vector vector = OpenDbAgent.getAllGroups();
			for (int i = 0, size = vector.size(); i < size; i++)
			{
				OpenAddressItem entry = (OpenAddressItem)vector.elementAt(i);
				if (entry != null && entry.getId() >= 1)
				{
					TalkMeta item = new TalkMeta();
					item.setType(1);
					item.setText(entry.getText());
					item.setTime(entry.getId());
					item.setState(entry.getState());
					channelCodeList.add(item);
				}
			}
			
			if (channelCodeList.size() >= 1)
			{
				JSONArray jArray = new JSONArray();
				for (Iterator iter = channelCodeList.iterator(); iter.hasNext();)
				{
					TalkMeta item = (TalkMeta)iter.next();
					// Only codes of at least 1 go into the array, so an item whose map id is 0 is
					// dropped here even though its entry id passed the earlier filter. The request
					// is still sent if every code was dropped.
					if (item != null && item.getTime() >= 1)
					{
						jArray.put(item.getTime());
					}
				}
				
				long midKey = MemberApp.getInstance().getMidKey();
				JSONObject jObj = new JSONObject();
				try
				{
					jObj.put("midKey", midKey);
					jObj.put("talkChannelCode", 0);
					jObj.put("talkChannelCodeList", jArray);
					jObj.put("searchType", 0);
					jObj.put("keyword", "");
					jObj.put("lastRoomId", 0);
					jObj.put("resultCount", 100);
				}
				catch (JSONException e)
				{
					// A failed put is only logged; the body then holds whatever keys were added
					// before the failure and is sent anyway, as in every builder below.
					Log.e("ImRoomRequest", "requestRoomOnChannel()");
				}
				ProtocolStringBuffer body = TalkUtils.stringToPacket(jObj.toString());
				ProtocolStringBuffer rand = TalkUtils.stringToPacket("");
				ProtocolStringBuffer sign = TalkUtils.stringToPacket("");
				
				MemberApp.getInstance().protocol.sendDescriptorTripleMessage(null, body, rand, sign);
			}
		}
		else
		{
			Resources rs = MemberApp.getInstance().getResources();
			String message = rs.getString(R.string.talk_txt_server_network_poor);
			TalkUtils.showShortToast(message);
		}
	}
	
	public void requestRoomList(long lastTimeStamp)
	{
		if (NetworkServiceManager.getInstance().refreshConnection() == false)
		{
			Resources rs = MemberApp.getInstance().getResources();
			String message = rs.getString(R.string.talk_txt_server_network_poor);
			TalkUtils.showShortToast(message);
			return;
		}
		
		// On the first request only, the room list is requested from the current time.
		boolean one = false;
		try
		{
			// The preference flag is set before the request goes out, so only the first call ever
			// replaces lastTimeStamp. The new value is the current time in whole seconds, e.g.
			// 1,234,567,890,123 ms becomes 1,234,567,890, and it is also stored under
			// room_list_request_time.
			one = PreferenceUtils.getBoolean(MemberApp.getInstance(), "room_list_one_time_check_20130305");
			if (one == false)
			{
				PreferenceUtils.setBoolean(MemberApp.getInstance(), "room_list_one_time_check_20130305", true);
				long l = System.currentTimeMillis();
				long millis_1970_01_01 = l / 1000;
				lastTimeStamp = millis_1970_01_01;
				PreferenceUtils.setLong(MemberApp.getInstance(), "room_list_request_time", lastTimeStamp);
			}
		}
		catch (Exception e)
		{
			// If reading or writing the preferences throws, the caller's lastTimeStamp is sent
			// unchanged.
			Log.e("ImRoomRequest", "requestRoomList() : lastTimeStamp");
		}
		
		long midKey = MemberApp.getInstance().getMidKey();
		JSONObject jObj = new JSONObject();
		try
		{
			jObj.put("midKey", midKey);
			jObj.put("lastTimestamp", lastTimeStamp);
		}
		catch (JSONException e)
		{
			Log.e("ImRoomRequest", "requestRoomList()");
		}
		ProtocolStringBuffer body = TalkUtils.stringToPacket(jObj.toString());
		ProtocolStringBuffer rand = TalkUtils.stringToPacket("");
		ProtocolStringBuffer sign = TalkUtils.stringToPacket("");
		MemberApp.getInstance().protocol.sendTripleDescriptorSetter(null, body, rand, sign);
	}
	
	/**
	 * Requests one room's data together with the user's midKey; the body tags the call with
	 * ImRoomRequest and sets room_enter_type to false.
	 */
	public void requestRoomEntry(long roomId)
	{
		if (NetworkServiceManager.getInstance().refreshConnection() == false)
		{
			Resources rs = MemberApp.getInstance().getResources();
			String message = rs.getString(R.string.talk_txt_server_network_poor);
			TalkUtils.showShortToast(message);
			return;
		}
		
		long midKey = MemberApp.getInstance().getMidKey();
		JSONObject jObj = new JSONObject();
		try
		{
			jObj.put("json_room_id", roomId);
			jObj.put("json_call_by_tag", "ImRoomRequest");
			jObj.put("room_enter_type", false);
		}
		catch (JSONException e)
		{
			Log.e("ImRoomRequest", "requestRoomEntry()");
		}
		ProtocolStringBuffer body = TalkUtils.stringToPacket(jObj.toString());
		MemberApp.getInstance().protocol.sendLongPairRecord(null, roomId, midKey, body);
	}

	/**
	 * Same request as requestRoomEntry, but with 0 in place of the midKey, the no_save_room tag
	 * and no room_enter_type key.
	 */
	public void requestRoomEntryOnOutside(long roomId)
	{
		if (NetworkServiceManager.getInstance().refreshConnection() == false)
		{
			Resources rs = MemberApp.getInstance().getResources();
			String message = rs.getString(R.string.talk_txt_server_network_poor);
			TalkUtils.showShortToast(message);
			return;
		}
		
		JSONObject jObj = new JSONObject();
		try
		{
			jObj.put("json_room_id", roomId);
			jObj.put("json_call_by_tag", "no_save_room");
		}
		catch (JSONException e)
		{
			Log.e("ImRoomRequest", "requestRoomEntryOnOutside()");
		}
		ProtocolStringBuffer body = TalkUtils.stringToPacket(jObj.toString());
		MemberApp.getInstance().protocol.sendLongPairRecord(null, roomId, 0, body);
	}

	/**
	 * Blocks a second create while one is pending. It is set after sending and cleared by a type
	 * 34 reply in onResponse; ClearCreatingRoomFlagRunnable is also posted to run 2000 ms later.
	 */
	boolean creatingRoom = false;
	public void requestRoomCreate(HandlerDialogProgress handler, 
			Activity activity, 
			String rtype, 
			String talkRoomSubType, 
			String talkTitle, 
			String talkRoomText, 
			int talkMaxMemberCount, 
			String talkPassword, 
			String nickname, 
			int style, 
			long channelCode, 
			String channelName, 
			long friendMidKey, 
			String friendNickname,
			boolean oneTime)
	{
		if (NetworkServiceManager.getInstance().refreshConnection() == false)
		{
			Resources rs = MemberApp.getInstance().getResources();
			String message = rs.getString(R.string.talk_txt_server_network_poor);
			TalkUtils.showShortToast(message);
			return;
		}
		if (creatingRoom)
		{
			String message = "중복 실행 방지 변수 : 방입장 요청";
			TalkUtils.showShortToast(message);
			return;
		}
		
		// The activity is stored and this instance registered before the packet is sent, ahead of
		// any reply reaching onResponse.
		this.activity = activity;
		ImPacketDispatcher.getInstance().registerListener();
		ImPacketDispatcher.getInstance().setThirdListener(this);
		
		long midKey = MemberApp.getInstance().getMidKey();
		JSONObject jObj = new JSONObject();
		try
		{
			jObj.put("midKey", midKey);
			jObj.put("rtype", rtype);
			jObj.put("talkRoomSubType", talkRoomSubType);
			jObj.put("talkTitle", talkTitle);
			jObj.put("talkRoomText", talkRoomText);
			jObj.put("talkMaxMemberCount", talkMaxMemberCount);
			jObj.put("talkPassword", talkPassword);
			
			// The member list always starts with the creator. The friend is added second only when
			// friendMidKey is positive, and both entries use the same style value.
			JSONArray jArray = new JSONArray();
			JSONObject jObj2 = new JSONObject();
			jObj2.put("midKey", midKey);
			jObj2.put("nickname", nickname);
			JSONObject jObj3 = new JSONObject();
			jObj3.put("style", style);
			jObj2.put("styleCode", jObj3);
			jArray.put(jObj2);
			if (friendMidKey > 0)
			{
				JSONObject jObj4 = new JSONObject();
				jObj4.put("midKey", friendMidKey);
				jObj4.put("nickname", friendNickname);
				JSONObject jObj5 = new JSONObject();
				jObj5.put("style", style);
				jObj4.put("styleCode", jObj5);
				jArray.put(jObj4);
			}
			
			jObj.put("talkRoomMembers", jArray);
		}
		catch (JSONException e)
		{
			Log.e("ImRoomRequest", "requestRoomCreate()");
		}
		
		JSONObject jExtraInfo = new JSONObject();
		try
		{
			jExtraInfo.put("talkChannelCode", channelCode);
			jExtraInfo.put("talkChannelName", channelName);
			
			// client_room_type_once is written only for one-time rooms; otherwise the key is
			// absent.
			if (oneTime) jExtraInfo.put("client_room_type_once", "A");
		}
		catch (JSONException e)
		{
			Log.e("ImRoomRequest", "requestRoomCreate()");
		}
		
		ProtocolStringBuffer body = TalkUtils.stringToPacket(jObj.toString());
		ProtocolStringBuffer rand = TalkUtils.stringToPacket("");
		ProtocolStringBuffer extra = TalkUtils.stringToPacket(jExtraInfo.toString());
		ProtocolStringBuffer sign = TalkUtils.stringToPacket("");
		MemberApp.getInstance().protocol.sendQuadRefPacket(null, body, rand, extra, sign);
		
		creatingRoom = true;
		// new Handler() binds to the calling thread's Looper, so this method must run on a thread
		// that has one, such as the main thread.
		new Handler().postDelayed(new ClearCreatingRoomFlagRunnable(this), 2000);
	}

	/**
	 * Uses the same update call as requestRoomPush; the server tells them apart by the "roomInfo"
	 * key in the body.
	 */
	public void requestRoomModify(HandlerDialogProgress handler, 
			long roomId, 
			String rname, 
			String rtype, 
			String talkRoomText, 
			int talkMaxMemberCount, 
			String talkPassword)
	{
		if (NetworkServiceManager.getInstance().refreshConnection() == false)
		{
			Resources rs = MemberApp.getInstance().getResources();
			String message = rs.getString(R.string.talk_txt_server_network_poor);
			TalkUtils.showShortToast(message);
			return;
		}
		
		long midKey = MemberApp.getInstance().getMidKey();
		JSONObject jObj = new JSONObject();
		try
		{
			JSONObject jRoomInfo = new JSONObject();
			jRoomInfo.put("midKey", midKey);
			jRoomInfo.put("roomId", roomId);
			jRoomInfo.put("rtype", rtype);
			jRoomInfo.put("rname", rname);
			jRoomInfo.put("talkRoomText", talkRoomText);
			jRoomInfo.put("talkMaxMemberCount", talkMaxMemberCount);
			jRoomInfo.put("talkPassword", talkPassword);
			
			jObj.put("roomInfo", jRoomInfo);
		}
		catch (JSONException e)
		{
			Log.e("ImRoomRequest", "requestRoomModify()");
		}
		ProtocolStringBuffer body = TalkUtils.stringToPacket(jObj.toString());
		ProtocolStringBuffer rand = TalkUtils.stringToPacket("");
		ProtocolStringBuffer sign = TalkUtils.stringToPacket("");
		MemberApp.getInstance().protocol.sendTripleDescriptorAck(handler, body, rand, sign);
	}

	/**
	 * Sends a push setting for one room, with midKey, roomId and flag nested under roomPush.
	 */
	public void requestRoomPush(HandlerDialogProgress handler, long roomId, int flag)
	{
		if (NetworkServiceManager.getInstance().refreshConnection() == false)
		{
			Resources rs = MemberApp.getInstance().getResources();
			String message = rs.getString(R.string.talk_txt_server_network_poor);
			TalkUtils.showShortToast(message);
			return;
		}
		
		long midKey = MemberApp.getInstance().getMidKey();
		JSONObject jObj = new JSONObject();
		try
		{
			JSONObject jObj2 = new JSONObject();
			jObj2.put("midKey", midKey);
			jObj2.put("roomId", roomId);
			jObj2.put("flag", flag);
			jObj.put("roomPush", jObj2);
		}
		catch (JSONException e)
		{
			Log.e("ImRoomRequest", "requestRoomPush()");
		}
		ProtocolStringBuffer body = TalkUtils.stringToPacket(jObj.toString());
		ProtocolStringBuffer rand = TalkUtils.stringToPacket("");
		ProtocolStringBuffer sign = TalkUtils.stringToPacket("");
		
		MemberApp.getInstance().protocol.sendTripleDescriptorAck(handler, body, rand, sign);
	}

	/**
	 * Same guard as creatingRoom, but for room entry: set after sending, cleared by a type 36
	 * reply or by the delayed ClearEnteringRoomFlagRunnable.
	 */
	boolean enteringRoom = false;
	// 참여 방에 들어가기 요청
	public void requestRoomEnter(HandlerDialogProgress handler, Activity activity, long roomId, String password)
	{
		if (NetworkServiceManager.getInstance().refreshConnection() == false)
		{
			Resources rs = MemberApp.getInstance().getResources();
			String message = rs.getString(R.string.talk_txt_server_network_poor);
			TalkUtils.showShortToast(message);
			return;
		}
		if (enteringRoom)
		{
			String message = "중복 실행 방지 변수 : 방입장 요청";
			TalkUtils.showShortToast(message);
			return;
		}

		this.activity = activity;
		ImPacketDispatcher.getInstance().registerListener();
		ImPacketDispatcher.getInstance().setThirdListener(this);
		
		long midKey = MemberApp.getInstance().getMidKey();
		JSONObject jObj = new JSONObject();
		try
		{
			jObj.put("roomId", roomId);
			jObj.put("midKey", midKey);
			// A null password removes the key from the body, because org.json drops a mapping
			// whose value is null.
			jObj.put("talkPassword", password);
		}
		catch (JSONException e)
		{
			Log.e("ImRoomRequest", "requestRoomEnterance()");
		}
		
		ProtocolStringBuffer body = TalkUtils.stringToPacket(jObj.toString());
		ProtocolStringBuffer rand = TalkUtils.stringToPacket("");
		ProtocolStringBuffer sign = TalkUtils.stringToPacket("");
		MemberApp.getInstance().protocol.sendTripleDescriptorRequest(handler, body, rand, sign);
		
		enteringRoom = true;
		new Handler().postDelayed(new ClearEnteringRoomFlagRunnable(this), 2000);
	}
	
	public void requestRoomLeave(HandlerDialogProgress handler, ChatRoom room)
	{
		if (NetworkServiceManager.getInstance().refreshConnection() == false)
		{
			Resources rs = MemberApp.getInstance().getResources();
			String message = rs.getString(R.string.talk_txt_server_network_poor);
			TalkUtils.showShortToast(message);
			return;
		}
		if (room != null)
		{
			long roomId = room.getRoomNo();
			// The type code is narrowed to a byte for the packet.
			byte type = (byte) room.getTypeCode();
			long midKey = MemberApp.getInstance().getMidKey();
			int closeType = 0;
			JSONObject jObj = new JSONObject();
			try
			{
				jObj.put("talkChannelCode", room.getSyncTime());
				// A 'T' room whose sort order is not 'A' gets talkStay, and every other room gets
				// talkLeave. For example, type 'T' with order 'B' gives talkStay, while type 'T'
				// with order 'A' gives talkLeave.
				if (room.getTypeCode() == 'T' && room.getSortOrder() != 'A')
				{
					jObj.put("talkLeaveType", "talkStay");
				}
				else
				{
					jObj.put("talkLeaveType", "talkLeave");
				}
			}
			catch (JSONException e)
			{
				Log.e("ImRoomRequest", "requestRoomLeave()");
			}
			
			ProtocolStringBuffer body = TalkUtils.stringToPacket(jObj.toString());
			// run() is called directly, so the local leave work finishes on this thread before the
			// leave packet is sent.
			new RoomLeaveRunnable(roomId, midKey).run();
			MemberApp.getInstance().protocol.sendDoubleLongRequest(handler, roomId, type, midKey, (byte)closeType, body);
		}
	}

	public void inviteMembers(long roomNo, ArrayList list)
	{
		if (NetworkServiceManager.getInstance().refreshConnection() == false)
		{
			Resources rs = MemberApp.getInstance().getResources();
			String message = rs.getString(R.string.talk_txt_server_network_poor);
			TalkUtils.showShortToast(message);
			return;
		}
		
		// These checks come after the network check, so a poor connection shows the toast even for
		// an empty list.
		if (roomNo < 1) return;
		if (list == null) return;
		if (list.size() < 1) return;
		
		long ownerMidKey = MemberApp.getInstance().getMidKey();
		int num = list.size();
		ProtocolBuffer userList = new ProtocolBuffer();
		int packed = 0;
		for (int i = 0; i < num; i++)
		{
			OpenAddressMemberInfo user = (OpenAddressMemberInfo) list.get(i);
			// Null entries and the inviting user are skipped, so packed can be smaller than the
			// list: three users including the owner give a count of 2. If every entry is skipped,
			// a count of 0 is still sent.
			if (user != null && user.getMidKey() != ownerMidKey)
			{
				LongPacker packer = new LongPacker();
				packer.setValue(user.getMidKey());
				LongPacker.pack(packer, userList);
				packed++;
			}
		}
		MemberApp.getInstance().protocol.sendExtendedRequest(null, roomNo, ownerMidKey, packed, userList, 0);
	}
	
	/**
	 * Handles only replies whose header category is 4. Exceptions are logged and the reply is
	 * dropped.
	 */
	@Override
	public void onResponse(Header2 header, ProtocolMessage message)
	{
		// activity must already be set by requestRoomCreate or requestRoomEnter before any reply
		// is routed here.
		if (activity.isFinishing()) return;
		
		try
		{
			if (header.category == 4)
			{
				switch(header.type)
				{
					// 최초 채팅방 정보 요청 후 처리.
					case 4:
					{
						IndexedTripleReply datas = (IndexedTripleReply) message;
						if (datas == null) return;
						
						if (datas.status == 1)
						{
							// On success the selection or creation screen is closed first. The
							// third listener is cleared only if it is still a RoomRequest.
							if (activity instanceof FriendSelectActivity || activity instanceof RoomCreateActivity) activity.finish();
							if (ImPacketDispatcher.getInstance().getThirdListener() instanceof RoomRequest)
							{
								ImPacketDispatcher.getInstance().setThirdListener(null);
							}
							
							try
							{
								String json = datas.firstDescriptor.getString();
								ArrayList roomList = RoomAgent.getInstance().parseRoomListJson(json);
								// Only the first room in the parsed list is opened; a null or
								// empty list opens nothing.
								if (roomList != null && roomList.size() > 0)
								{
									ChatRoom room = (ChatRoom)roomList.get(0);
									RoomAgent.getInstance().openRoomSplashActivityById(activity, room.getRoomNo(), "ImRoomRequest");
								}
							}
							catch (Exception e)
							{
								Log.e("ImRoomRequest", "Thread Error : TALK_ROOM_INFO_ACK");
							}
						}
						break;
					}
					// open room created
					case 34:
					{
						ExtendedItemPacket datas = (ExtendedItemPacket) message;
						if (datas == null) return;
						
						// The create guard is cleared on any reply of this type, including one
						// whose count is not 1.
						creatingRoom = false;
						if (this.progressDialog != null) this.progressDialog.dismiss();
						
						if (datas.count == 1)
						{
							try
							{
								String json = datas.sender.getString();
								JSONObject jObj = new JSONObject(json);
								long roomId = jObj.getLong("roomId");
								
								// For a positive room id, this instance is set again as third
								// listener and the entry request goes out from a new RoomRequest,
								// which has no activity of its own.
								if (roomId > 0)
								{
									ImPacketDispatcher.getInstance().setThirdListener(this);
									RoomRequest request = new RoomRequest();
									request.requestRoomEntry(roomId);
								}
							}
							catch (Exception e)
							{
								Log.e("ImRoomRequest", "Thread Error : TALK_CREATE_OPEN_ROOM_ACK");
							}
						}
						break;
					}
					// open room entered
					case 36:
					{
						IndexedReply datas = (IndexedReply) message;
						if (datas == null) return;
						
						// Cleared before the status check, so a refused entry also allows a new
						// attempt.
						enteringRoom = false;
						if (datas.status == 1)
						{
							try
							{
								String json = datas.firstDescriptor.getString();
								ArrayList roomList = RoomAgent.getInstance().parseRoomListJson(json);
								// A splash screen is opened for each room in the reply; if the
								// parser returns null, the iteration throws into the catch below.
								for (Iterator iter = roomList.iterator(); iter.hasNext();)
								{
									ChatRoom room = (ChatRoom)iter.next();
									RoomAgent.getInstance().openRoomSplashActivityById(activity, room.getRoomNo(), "ImRoomRequest");
								}
								// RoomInfoActivity is finished only after the rooms are opened,
								// and only when parsing succeeded.
								if (activity instanceof RoomInfoActivity)
								{
									activity.finish();
								}
							}
							catch (Exception e)
							{
								Log.e("ImRoomRequest", "TalkProtocolType.TALK_ENTER_OPEN_ROOM_ACK:");
							}
						}
						break;
					}
					default:
					{
						break;
					}
				}
			}
			else
			{
				// Replies in any other category are only logged at debug level.
				Log.d("ImRoomRequest", "no protocol type");
			}
		}
		catch (Exception e)
		{
			Log.e("ImRoomRequest", "ImRoomRequest : notifyPacketReceive");
		}
	}
}
