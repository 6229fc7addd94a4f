/*
 * Builds the JSON bodies for album list, detail, write and delete requests and their reply
 * counterparts, then sends each one through the application's protocol object. Every method
 * follows the same order. It first refreshes the connection; if that fails it shows a toast and
 * sends nothing. It then checks the ids, reads the caller's own member key, fills a JSONObject,
 * and passes that JSON as the first of three ProtocolStringBuffers, the other two built from empty
 * strings, to the matching send method. The class keeps no state, so a single instance can serve
 * any number of calls.
 */
package kr.co.sylatra.member.album.agent;

import android.util.Log;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumRequest {
	
	public AlbumRequest() {
		
	}

	public void requestAlbumList(long B, long lastLineId, int resultCount) {
		// A false refresh means no usable connection, so the request is abandoned with a
		// network-poor toast instead of being queued.
		if(!NetworkServiceManager.getInstance().refreshConnection()){
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}
		
		// The target member key must be positive. A value of 0 or less returns silently, with no
		// toast.
		if(B < 1)
		{
			return;
		}
		
		// A is the caller's own key, sent as reqMid, while B is the album owner, sent as tgtMid.
		long A = MemberApp.getInstance().getMidKey();
		JSONObject listAlbum = new JSONObject();
		// A JSONException is only logged, and whatever keys were put before it are still sent
		// below.
		try {
			listAlbum.put("reqMid", A);
			listAlbum.put("tgtMid", B);
			// lastLineId and resultCount page the list, for example resultCount 20 asks for up to
			// 20 entries after lastLineId.
			listAlbum.put("lastLineId", lastLineId);
			listAlbum.put("resultCount", resultCount);
			// Order 0 is used for normal listing, while requestLatestAlbumReply sends 2.
			listAlbum.put("listOrder", 0);
		} catch (JSONException e) {
			Log.e("AlbumRequest", "requestAlbumList()");
		}			
		
		// The JSON body always travels in the first buffer, and the two empty buffers fill the
		// remaining slots of the send signature.
		ProtocolStringBuffer a = TalkUtils.stringToPacket(listAlbum.toString());
		ProtocolStringBuffer b = TalkUtils.stringToPacket("");
		ProtocolStringBuffer c = TalkUtils.stringToPacket("");
		MemberApp.getInstance().protocol.sendAlbumList(a, b, c);
	}

	public void requestAlbumDetail(long B, long lineId) {
		if(!NetworkServiceManager.getInstance().refreshConnection()){
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}
				
		// Only the owner key is checked here; lineId is sent as given, even if it is zero or
		// negative.
		if(B < 1)
		{
			return;
		}

		long A = MemberApp.getInstance().getMidKey();

		JSONObject detailAlbum = new JSONObject();
		try {
			detailAlbum.put("reqMid", A);
			detailAlbum.put("tgtMid", B);
			detailAlbum.put("lineId", lineId);
		} catch (JSONException e) {
			Log.e("AlbumRequest", "requestAlbumDetail()");
		}		
		ProtocolStringBuffer a = TalkUtils.stringToPacket(detailAlbum.toString());
		ProtocolStringBuffer b = TalkUtils.stringToPacket("");
		ProtocolStringBuffer c = TalkUtils.stringToPacket("");
		MemberApp.getInstance().protocol.sendAlbumDetail(a, b, c);		
	}

	public void requestAlbumWrite(int imageCount, String filePathOrigin, String comment) {
		if(!NetworkServiceManager.getInstance().refreshConnection()){
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}
		
		// A null, empty or whitespace-only path such as "  " aborts the request. imageCount and
		// comment are not checked.
		if(filePathOrigin==null || filePathOrigin.trim().equals(""))
			return;

		long A = MemberApp.getInstance().getMidKey();

		JSONObject writeAlbum = new JSONObject();
		try{
			writeAlbum.put("midKey", A);
			writeAlbum.put("imageCount", imageCount);
			// With Android's JSONObject, putting a null comment removes the key, so boardText is
			// simply absent from the body.
			writeAlbum.put("boardText", comment);
			writeAlbum.put("dgtImage", filePathOrigin);
		} catch (JSONException e) {
			Log.e("AlbumRequest", "requestAlbumWrite()");
		}		
		
		ProtocolStringBuffer a = TalkUtils.stringToPacket(writeAlbum.toString());
		ProtocolStringBuffer b = TalkUtils.stringToPacket("");
		ProtocolStringBuffer c = TalkUtils.stringToPacket("");
		MemberApp.getInstance().protocol.sendWriteAlbum(a, b, c);		
	}

	public void requestAlbumDelete(long lineId) {
		if(!NetworkServiceManager.getInstance().refreshConnection()){
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}
		
		// The delete request names only the caller's key and lineId, with no id check before
		// sending.
		long A = MemberApp.getInstance().getMidKey();
		JSONObject deleteAlbum = new JSONObject();
		try {
			deleteAlbum.put("midKey", A);
			deleteAlbum.put("lineId", lineId);
		} catch (JSONException e) {
			Log.e("AlbumRequest", "requestAlbumDelete()");
		}			
		
		ProtocolStringBuffer a = TalkUtils.stringToPacket(deleteAlbum.toString());
		ProtocolStringBuffer b = TalkUtils.stringToPacket("");
		ProtocolStringBuffer c = TalkUtils.stringToPacket("");
		MemberApp.getInstance().protocol.sendDeleteAlbum(a, b, c);	
	}	

	public void requestAlbumReplyList(long B, long lineId, long lastRplId, int resultCount) {
		if(!NetworkServiceManager.getInstance().refreshConnection()){
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}

		if(B < 1)
		{
			return;
		}

		long A = MemberApp.getInstance().getMidKey();
		
		JSONObject listAlbumReply = new JSONObject();
		try {
			listAlbumReply.put("reqMid", A);
			listAlbumReply.put("tgtMid", B);
			listAlbumReply.put("lineId", lineId);
			// lastRplId and resultCount page the replies of album entry lineId in the same way
			// that lastLineId pages albums.
			listAlbumReply.put("lastRplId", lastRplId);
			listAlbumReply.put("resultCount", resultCount);
			listAlbumReply.put("listOrder", 0);
		} catch (JSONException e) {
			Log.e("AlbumRequest", "requestAlbumReplyList()");
		}
		
		ProtocolStringBuffer a = TalkUtils.stringToPacket(listAlbumReply.toString());
		ProtocolStringBuffer b = TalkUtils.stringToPacket("");
		ProtocolStringBuffer c = TalkUtils.stringToPacket("");
		MemberApp.getInstance().protocol.sendAlbumReplyList(a, b, c);
	}

	/**
	 * Like requestAlbumReplyList, but fixed to resultCount 1 and listOrder 2; errors are logged
	 * under the requestAlbumReplyList tag.
	 */
	public void requestLatestAlbumReply(long B, long lineId, long lastRplId) {
		if(!NetworkServiceManager.getInstance().refreshConnection()){
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}

		if(B < 1)
		{
			return;
		}

		long A = MemberApp.getInstance().getMidKey();
		
		JSONObject listAlbumReply = new JSONObject();
		try {
			listAlbumReply.put("reqMid", A);
			listAlbumReply.put("tgtMid", B);
			listAlbumReply.put("lineId", lineId);
			listAlbumReply.put("lastRplId", lastRplId);
			// Asks for exactly one reply with order 2, whatever the caller needs.
			listAlbumReply.put("resultCount", 1);
			listAlbumReply.put("listOrder", 2);
		} catch (JSONException e) {
			Log.e("AlbumRequest", "requestAlbumReplyList()");
		}
		
		ProtocolStringBuffer a = TalkUtils.stringToPacket(listAlbumReply.toString());
		ProtocolStringBuffer b = TalkUtils.stringToPacket("");
		ProtocolStringBuffer c = TalkUtils.stringToPacket("");
		MemberApp.getInstance().protocol.sendAlbumReplyList(a, b, c);
	}

	
	public void requestAlbumReplyWrite(long lineId, long midKey, long albumWriterMid, 
			String replyComment, int mode) {
		if(!NetworkServiceManager.getInstance().refreshConnection()){
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}
		
		// lineId and the album owner's key must both be positive. albumWriterMid is not checked.
		if(lineId < 1 || midKey < 1) {
			return;
		}
		
		// A reply that is blank after trimming is not sent.
		if(replyComment==null || replyComment.trim().equals(""))
			return;

		long A = MemberApp.getInstance().getMidKey();

		JSONObject writeAlbum = new JSONObject();
		try{
			// midKey here is the album owner passed in, while the caller's own key A goes into
			// rplMid and albumWriterMid into rplTgtMid.
			writeAlbum.put("midKey", midKey);
			writeAlbum.put("lineId", lineId);
			writeAlbum.put("rplMid", A);
			writeAlbum.put("rplTgtMid", albumWriterMid);
			writeAlbum.put("rplTxt", replyComment);
			
			// Only mode 1 adds rplJson, and it is stored as a string, so the body carries
			// "{\"rplType\":1}" escaped inside it. Any other mode omits the key.
			if(mode == 1)
			{
				JSONObject rplJson = new JSONObject();
				rplJson.put("rplType", mode);
				writeAlbum.put("rplJson", rplJson.toString());
			}
		} catch (JSONException e) {
			Log.e("AlbumRequest", "requestAlbumReplyWrite()");
		}		
		
		ProtocolStringBuffer a = TalkUtils.stringToPacket(writeAlbum.toString());
		ProtocolStringBuffer b = TalkUtils.stringToPacket("");
		ProtocolStringBuffer c = TalkUtils.stringToPacket("");
		MemberApp.getInstance().protocol.sendWriteAlbumReply(a, b, c);
	}	
	
	public void requestAlbumReplyDelete(long lineId, long midKey, long lastReplyId) {
		if(!NetworkServiceManager.getInstance().refreshConnection()){
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}
		
		JSONObject deleteAlbumReply = new JSONObject();
		try {
			// No id is checked here; lastReplyId is sent as rplId, the reply to remove.
			deleteAlbumReply.put("midKey", midKey);
			deleteAlbumReply.put("lineId", lineId);
			deleteAlbumReply.put("rplId", lastReplyId);
		} catch (JSONException e) {
			Log.e("AlbumRequest", "requestAlbumReplyDelete()");
		}			
		
		ProtocolStringBuffer a = TalkUtils.stringToPacket(deleteAlbumReply.toString());
		ProtocolStringBuffer b = TalkUtils.stringToPacket("");
		ProtocolStringBuffer c = TalkUtils.stringToPacket("");
		MemberApp.getInstance().protocol.sendDeleteAlbumReply(a, b, c);	
	}
}
