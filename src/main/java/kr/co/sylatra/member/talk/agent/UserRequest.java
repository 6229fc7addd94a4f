/*
 * Builds JSON request bodies for member lists, profiles, bans, friend and one-to-one chat sends,
 * and school lists. Each one is handed to the shared protocol object on MemberApp. Every method
 * first calls refreshConnection, and if that fails it shows a short toast and sends nothing. Where
 * a request needs the requester, the current user's id comes from MemberApp.getMidKey.
 */
package kr.co.sylatra.member.talk.agent;

import android.util.Log;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.general.HandlerDialogProgress;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRequest
{
	public UserRequest()
	{
	}

	public void requestMemberList(HandlerDialogProgress hdProgress, ChatRoom room)
	{
		if(!NetworkServiceManager.getInstance().refreshConnection())
		{
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}

		long roomNo = room.getRoomNo();
		// The room's type code char is converted to a string so it can go into both the header and
		// the body.
		String rtype = TalkUtils.charToString(room.getTypeCode());
		long midKey = MemberApp.getInstance().getMidKey();

		// Header and body carry the same three fields, and the third packet is an empty string.
		JSONObject jsonHeader = new JSONObject();
		JSONObject jsonBody = new JSONObject();
		try
		{
			jsonHeader.put("roomId", roomNo);
			jsonHeader.put("rtype", rtype);
			jsonHeader.put("midKey", midKey);

			jsonBody.put("roomId", roomNo);
			jsonBody.put("rtype", rtype);
			jsonBody.put("midKey", midKey);
		}
		catch(JSONException e)
		{
			// A put failure is only logged, so the packets still go out with whatever fields were
			// added before it.
			Log.e("ImUserRequest", "requestMemberList()");
		}
		ProtocolStringBuffer psvlBody1 = TalkUtils.stringToPacket(jsonHeader.toString()); 
		ProtocolStringBuffer psvlBody2 = TalkUtils.stringToPacket(jsonBody.toString()); 
		ProtocolStringBuffer psvlBody3 = TalkUtils.stringToPacket(""); 
		MemberApp.getInstance().protocol.sendTripleDescriptorMessage(hdProgress, psvlBody1, psvlBody2, psvlBody3);
	}

	public void requestUserProfile(long roomId, long userId)
	{
		if(!NetworkServiceManager.getInstance().refreshConnection())
		{
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}
		// The connection check runs before the id check. An invalid userId can therefore still
		// trigger the network toast, but it never sends.
		if(userId < 1)
		{
			return;
		}

		//request parameters
		String jsonContentsStr = "";
		// Without a room, the contents string stays empty, and only userId identifies the target.
		if(roomId > 0)
		{
			JSONObject jsonContents = null;
			try
			{
				jsonContents = new JSONObject();
				jsonContents.put("roomId", roomId);
				jsonContents.put("targetUserMidKey", userId);
				jsonContentsStr = jsonContents.toString();
			}
			catch(JSONException e)
			{
				Log.e("ImUserRequest", "requestUserProfile()"); 
			}
		}

		MemberApp.getInstance().protocol.sendUserProfile("detailProfile", userId, jsonContentsStr);
	}

	public void requestMemberBan(HandlerDialogProgress hdProgress, long roomId, long reqUserId, long tgtUserId)
	{
		if(!NetworkServiceManager.getInstance().refreshConnection())
		{
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}

		// No id is validated here, so any values, including 0, are sent as given.
		JSONObject jsonBody = new JSONObject();
		try
		{
			jsonBody.put("roomId", roomId);
			jsonBody.put("reqUserMidKey", reqUserId);
			jsonBody.put("targetUserMidKey", tgtUserId);
		}
		catch(JSONException e)
		{
			Log.e("ImUserRequest", "requestMemberBan()"); 
		}

		ProtocolStringBuffer psvlBody1 = TalkUtils.stringToPacket(jsonBody.toString());
		ProtocolStringBuffer psvlBody2 = TalkUtils.stringToPacket("");
		ProtocolStringBuffer psvlBody3 = TalkUtils.stringToPacket("");
		// Unlike requestMemberList, the JSON goes in the first packet, the other two are empty,
		// and it is sent with sendTripleRefPacket.
		MemberApp.getInstance().protocol.sendTripleRefPacket(hdProgress, psvlBody1, psvlBody2, psvlBody3);
	}

	public void requestChatRequestOn1_1(long tgtMemberNo)
	{
		if(!NetworkServiceManager.getInstance().refreshConnection())
		{
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}
		if(tgtMemberNo < 1)
		{
			return;
		}

		// reqMid is the current user and tgtMid is the other member. The vfields object only tags
		// the caller.
		long memberNo = MemberApp.getInstance().getMidKey();

		JSONObject jsonBody = new JSONObject();
		JSONObject jsonVfields = new JSONObject();
		try
		{
			jsonBody.put("reqMid", memberNo);
			jsonBody.put("tgtMid", tgtMemberNo);
			jsonVfields.put("caller", "ImUserRequest");
		}
		catch(JSONException e)
		{
			Log.e("ImUserRequest", "requestChatRequestOn1_1()"); 
		}

		// Sent through sendRequestFriend. requestChatRequestCancel1_1 builds the same body but
		// sends it through sendRequestOneToOneChat, so only the protocol method differs between
		// the two.
		MemberApp.getInstance().protocol.sendRequestFriend(jsonBody.toString(), jsonVfields.toString(), "");
	}

	public void requestChatRequestCancel1_1(long tgtMemberNo)
	{
		if(!NetworkServiceManager.getInstance().refreshConnection())
		{
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}
		if(tgtMemberNo < 1)
		{
			return;
		}

		long memberNo = MemberApp.getInstance().getMidKey();

		JSONObject jsonBody = new JSONObject();
		JSONObject jsonVfields = new JSONObject();
		try
		{
			jsonBody.put("reqMid", memberNo);
			jsonBody.put("tgtMid", tgtMemberNo);
			jsonVfields.put("caller", "ImUserRequest");
		}
		catch(JSONException e)
		{
			Log.e("ImUserRequest", "requestChatRequestOn1_1()");
		}
		MemberApp.getInstance().protocol.sendRequestOneToOneChat(jsonBody.toString(), jsonVfields.toString(), "");
	}

	public void requestFriendSchoolList(long midKey)
	{
		if(!NetworkServiceManager.getInstance().refreshConnection())
		{
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;		
		}
		// A target below 1 returns silently after the connection check.
		if(midKey < 1)
		{
			return;
		}

		// Uses the same reqMid and tgtMid layout as the chat requests, sent through
		// sendSchoolList.
		long memberNo = MemberApp.getInstance().getMidKey();

		JSONObject jsonBody = new JSONObject();
		JSONObject jsonVfields = new JSONObject();

		try
		{
			jsonBody.put("reqMid", memberNo);
			jsonBody.put("tgtMid", midKey);
			jsonVfields.put("caller", "ImUserRequest");
		}
		catch(JSONException e)
		{
			Log.e("ImUserRequest", "requestFriendSchoolList()");
		}
		MemberApp.getInstance().protocol.sendSchoolList(jsonBody.toString(), jsonVfields.toString(), "");
	}
}
