/*
 * Builds board requests for the member server. Each method checks the connection, validates a few
 * ids, packs its fields into a JSON key object and sometimes a JSON value object, converts them to
 * protocol buffers and hands them to the app's protocol sender. Most methods take midKey from the
 * signed-in member, and any positive board category is sent as 1. Calls return without waiting for
 * a reply. Failure shows up only as a poor-network toast, a log line or a silent early return.
 */
package kr.co.sylatra.member.board.request;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state, so one instance can serve every request and calls do not affect one another.
 */
public class BoardRequest {
	// 계획 보기 리스트 요청.
	public void requestBoardList(long schMapId, long lastRplId, int resultCount, int planType) {
		// When refreshConnection reports false, the user sees a short poor-network toast and
		// nothing is sent. This check runs before any argument validation.
		if (NetworkServiceManager.getInstance().refreshConnection() == false) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}

		// Ids below 1 are dropped silently, with no toast, so the caller gets no sign that the
		// list was not requested.
		if (schMapId < 1) {
			return;
		}

		// Any positive plan type is sent as 1, while zero and negatives pass unchanged: 3 becomes
		// 1, 0 stays 0 and -2 stays -2.
		if(planType > 0) planType = 1;
		
		long userId = MemberApp.getInstance().getMidKey();

		// The key carries the query fields and the value only names the caller. listOrder is fixed
		// at 1 in this variant.
		JSONObject k = new JSONObject();
		JSONObject v = new JSONObject();
		try {
			v.put("caller", "BoardListActivity");
			k.put("midKey", userId);
			k.put("schMapId", schMapId);
			k.put("lastLineId", lastRplId);
			k.put("resultCount", resultCount);
			k.put("listOrder", 1);
			k.put("boardCategory", planType);
		} catch (JSONException e1) {
			Log.e("BoardRequest", "requestBoardList()");
		}

		ProtocolStringBuffer key = TalkUtils.stringToPacket(k.toString());
		ProtocolStringBuffer value = TalkUtils.stringToPacket(v.toString());

		// Every request in this class sends an empty service key.
		ProtocolStringBuffer serviceKey = TalkUtils.stringToPacket("");

		MemberApp.getInstance().protocol.sendBoardList(key, value, serviceKey);
	}

	// 계획 보기 리스트 요청.
	public void requestBoardListByCaller(long schMapId, long lastRplId, int resultCount, int planType, int listOrder, String caller) {
		if (NetworkServiceManager.getInstance().refreshConnection() == false) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}

		if (schMapId < 1) {
			return;
		}

		if(planType > 0) planType = 1;
		
		long userId = MemberApp.getInstance().getMidKey();

		JSONObject k = new JSONObject();
		JSONObject v = new JSONObject();
		try {
			// Unlike requestBoardList, the caller name comes from the argument, and listOrder is
			// sent in both the value and the key.
			v.put("caller", caller);
			v.put("listOrder", listOrder);
			k.put("midKey", userId);
			k.put("schMapId", schMapId);
			k.put("lastLineId", lastRplId);
			k.put("resultCount", resultCount);
			k.put("listOrder", listOrder);
			k.put("boardCategory", planType);
		} catch (JSONException e1) {
			Log.e("BoardRequest", "requestBoardList()");
		}

		ProtocolStringBuffer key = TalkUtils.stringToPacket(k.toString());
		ProtocolStringBuffer value = TalkUtils.stringToPacket(v.toString());

		ProtocolStringBuffer serviceKey = TalkUtils.stringToPacket("");

		MemberApp.getInstance().protocol.sendBoardList(key, value, serviceKey);
	}
	
	// 계획 세부 보기 요청.
	public void requestBoardDetail(int planType, long schMapId, long lineId, int boardCategory) {
		if (NetworkServiceManager.getInstance().refreshConnection() == false) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}

		if (schMapId < 1) {
			return;
		}

		// Here boardCategory, not planType, is squashed to 1. planType goes out unchanged as
		// boardType.
		if(boardCategory > 0) boardCategory = 1;
		
		long userId = MemberApp.getInstance().getMidKey();

		JSONObject k = new JSONObject();
		try {
			k.put("boardType", planType);
			k.put("midKey", userId);
			k.put("schMapId", schMapId);
			k.put("lineId", lineId);
			k.put("boardCategory", boardCategory);
		} catch (JSONException e1) {
			Log.e("BoardRequest", "requestBoardDetail()");
		}

		ProtocolStringBuffer key = TalkUtils.stringToPacket(k.toString());
		// Detail, write and delete requests carry everything in the key and send an empty value.
		ProtocolStringBuffer value = TalkUtils.stringToPacket("");
		ProtocolStringBuffer serviceKey = TalkUtils.stringToPacket("");

		MemberApp.getInstance().protocol.sendBoardDetail(key, value, serviceKey);
	}

	// 계획 등록 요청.
	public void requestBoardWrite(int planType, long schMapId, int imageCount, String dgtImage,
			String imageJson, String subject, String content, ArrayList userList, int boardCategory) {
		if (NetworkServiceManager.getInstance().refreshConnection() == false) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}

		// This method makes no schMapId check, unlike the list and detail requests, so a zero or
		// negative id is sent as given.
		if(boardCategory > 0) boardCategory = 1;
		
		long userId = MemberApp.getInstance().getMidKey();
		JSONObject k = new JSONObject();
		try {
			k.put("boardType", planType);
			k.put("midKey", userId);
			k.put("imageCount", imageCount);
			k.put("schMapId", schMapId);
			k.put("boardText", content);
			k.put("boardSubject", subject);
			// dgtImage and imageJSON are passed through as the given strings and are not checked
			// against imageCount.
			k.put("dgtImage", dgtImage);
			k.put("imageJSON", imageJson);
			// A null userList leaves the field out entirely, while an empty list sends an empty
			// array. Each element must be a Long, so [5L, 9L] becomes [{"midKey":5},{"midKey":9}].
			// Any other element type throws ClassCastException, which the JSONException catch does
			// not handle.
			if (userList != null) {
				JSONArray userArray = new JSONArray();
				for (Iterator localIterator = userList.iterator(); localIterator.hasNext();) {
					Object user = localIterator.next();
					long uid = ((Long) user).longValue();
					JSONObject u = new JSONObject();
					u.put("midKey", uid);

					userArray.put(u);
				}
				k.put("userList", userArray);
			}
			k.put("boardCategory", boardCategory);
		} catch (JSONException e1) {
			Log.e("BoardRequest", "requestBoardWrite()");
		}

		ProtocolStringBuffer key = TalkUtils.stringToPacket(k.toString());
		ProtocolStringBuffer value = TalkUtils.stringToPacket("");
		ProtocolStringBuffer serviceKey = TalkUtils.stringToPacket("");

		MemberApp.getInstance().protocol.sendWriteBoard(key, value, serviceKey);
	}
	
	// 계획 등록 요청.
	public void requestBoardWriteWithImages(int planType, long schMapId, int imageCount,
			ArrayList images, ArrayList imageList, String subject, String content,
			ArrayList userList, int boardCategory) {
		if (NetworkServiceManager.getInstance().refreshConnection() == false) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}
		
		if(boardCategory > 0) boardCategory = 1;
		
		// Only the first five images are sent.
		JSONArray imageJsons = new JSONArray();

		for(int x = 0; x < images.size(); x++) {
			if(x<5){
				JSONObject imageJson = null;
				try {
					imageJson = new JSONObject((String)images.get(x));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				imageJsons.put(imageJson.toString());
			}
		}
		
		long userId = MemberApp.getInstance().getMidKey();
		JSONObject k = new JSONObject();
		try {
			k.put("boardType", planType);
			k.put("midKey", userId);
			// imageCount is sent as the caller gave it and is not counted from images.
			k.put("imageCount", imageCount);
			k.put("schMapId", schMapId);
			k.put("boardText", content);
			k.put("boardSubject", subject);
			// dgtImage is the first raw image string, so images must hold at least one entry.
			k.put("dgtImage", images.get(0));
			k.put("imageJSON", imageJsons.toString());
			if (userList != null) {
				JSONArray userArray = new JSONArray();
				for (Iterator localIterator = userList.iterator(); localIterator.hasNext();) {
					Object user = localIterator.next();
					long uid = ((Long) user).longValue();
					JSONObject u = new JSONObject();
					u.put("midKey", uid);

					userArray.put(u);
				}
				k.put("userList", userArray);
			}
			k.put("boardCategory", boardCategory);
		} catch (JSONException e1) {
			Log.e("BoardRequest", "requestBoardWrite()");
		}

		ProtocolStringBuffer key = TalkUtils.stringToPacket(k.toString());
		ProtocolStringBuffer value = TalkUtils.stringToPacket("");
		ProtocolStringBuffer serviceKey = TalkUtils.stringToPacket("");

		MemberApp.getInstance().protocol.sendWriteBoard(key, value, serviceKey);
	}

	// 계획 삭제 요청.
	public void requestBoardDelete(int planType, long schMapId, long lineId, int boardCategory) {
		if (NetworkServiceManager.getInstance().refreshConnection() == false) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}

		// No schMapId or lineId check is made before sending.
		if(boardCategory > 0) boardCategory = 1;
		
		long userId = MemberApp.getInstance().getMidKey();

		JSONObject k = new JSONObject();
		try {
			k.put("midKey", userId);
			k.put("schMapId", schMapId);
			k.put("lineId", lineId);
			k.put("boardType", planType);
			k.put("boardCategory", boardCategory);
		} catch (JSONException e1) {
			Log.e("BoardRequest", "requestBoardDelete()");
		}

		ProtocolStringBuffer key = TalkUtils.stringToPacket(k.toString());
		ProtocolStringBuffer value = TalkUtils.stringToPacket("");
		ProtocolStringBuffer serviceKey = TalkUtils.stringToPacket("");

		MemberApp.getInstance().protocol.sendDeleteBoard(key, value, serviceKey);
	}

	// 계획 댓글 전체 보기 요청.
	public void requestBoardReplyList(long replyType, int planType, long schMapId,
			long lineId, long lastRplId, int resultCount, int boardCategory) {
		if (NetworkServiceManager.getInstance().refreshConnection() == false) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}

		// These are the same connection and schMapId guards as the list requests. lineId itself is
		// not checked.
		if (schMapId < 1) {
			return;
		}

		if(boardCategory > 0) boardCategory = 1;
		
		long userId = MemberApp.getInstance().getMidKey();

		JSONObject k = new JSONObject();
		JSONObject v = new JSONObject();
		try {
			// This full-list request marks replyType 0 in the value and listOrder 0 in the key.
			// The next-list request uses 1 and 2 instead.
			v.put("replyType", 0);
			k.put("midKey", userId);
			k.put("schMapId", schMapId);
			k.put("lineId", lineId);
			k.put("boardType", planType); // 계획의 타입을 넣어줌.
			k.put("lastRplId", lastRplId);
			k.put("resultCount", resultCount);
			k.put("listOrder", 0);
			k.put("boardCategory", boardCategory);
		} catch (JSONException e1) {
			Log.e("BoardRequest", "requestBoardReplyList()");
		}

		ProtocolStringBuffer key = TalkUtils.stringToPacket(k.toString());
		ProtocolStringBuffer value = TalkUtils.stringToPacket(v.toString());
		ProtocolStringBuffer serviceKey = TalkUtils.stringToPacket("");

		MemberApp.getInstance().protocol.sendBoardReplyList(key, value, serviceKey);
	}

	// 댓글 추가 보기 요청.
	public void requestBoardReplyNextList(long replyType, int planType,
			long schMapId, long lineId, long lastRplId, int boardCategory) {
		if (NetworkServiceManager.getInstance().refreshConnection() == false) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}

		if (schMapId < 1) {
			return;
		}

		if(boardCategory > 0) boardCategory = 1;
		
		long userId = MemberApp.getInstance().getMidKey();

		JSONObject k = new JSONObject();
		JSONObject v = new JSONObject();
		try {
			v.put("replyType", 1);
			k.put("midKey", userId);
			k.put("schMapId", schMapId);
			k.put("lineId", lineId);
			k.put("boardType", planType); // 계획의 타입을 넣어줌.
			k.put("lastRplId", lastRplId);
			// Each call asks for just one more reply, with listOrder 2, starting after lastRplId.
			k.put("resultCount", 1);
			k.put("listOrder", 2);
			k.put("boardCategory", boardCategory);
		} catch (JSONException e1) {
			Log.e("BoardRequest", "requestBoardReplyList()");
		}

		ProtocolStringBuffer key = TalkUtils.stringToPacket(k.toString());
		ProtocolStringBuffer value = TalkUtils.stringToPacket(v.toString());
		ProtocolStringBuffer serviceKey = TalkUtils.stringToPacket("");

		MemberApp.getInstance().protocol.sendBoardReplyList(key, value, serviceKey);
	}

	// 계획 댓글 등록 요청.
	public void requestBoardReplyWrite(int planType, long lineId, long userId, long targetMid,
			String replyText, int replyType, long schMapId, long ownerMid, int boardCategory) {
		if (NetworkServiceManager.getInstance().refreshConnection() == false) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}

		// The method returns silently when lineId or userId is below 1, or when the text is null,
		// empty or only whitespace, so a text of two spaces is dropped.
		if (lineId < 1 || userId < 1 || replyText == null || replyText.trim().equals("")) {
			return;
		}

		if(boardCategory > 0) boardCategory = 1;
		
		long mineId = MemberApp.getInstance().getMidKey();

		JSONObject k = new JSONObject();
		try {
			// Here midKey is the userId argument, while rplMid is the signed-in member, so the two
			// can differ.
			k.put("midKey", userId);
			k.put("lineId", lineId);
			k.put("rplMid", mineId);
			k.put("boardType", planType); // 계획의 타입을 넣어줌.
			k.put("rplTgtMid", targetMid);
			k.put("rplTxt", replyText); // 댓글 내용.
			
			k.put("schMapId", schMapId); // 일정아이디
			k.put("ownerMid", ownerMid); // 계획 작성자 아이디
			k.put("rplType", replyType); // 댓글 정보 : replyType
			k.put("boardCategory", boardCategory);
		} catch (JSONException e1) {
			Log.e("BoardRequest", "requestBoardReplyWrite()");
		}

		ProtocolStringBuffer key = TalkUtils.stringToPacket(k.toString());
		ProtocolStringBuffer value = TalkUtils.stringToPacket("");
		ProtocolStringBuffer serviceKey = TalkUtils.stringToPacket("");

		MemberApp.getInstance().protocol.sendWriteBoardReply(key, value, serviceKey);
	}

	// 계획 댓글 삭제 요청.
	public void requestBoardReplyDelete(int planType, long lineId, long rplId,
			long schMapId, long ownerMid, int boardCategory) {
		if (NetworkServiceManager.getInstance().refreshConnection() == false) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}

		// No id is validated here, so only the network check can stop this request.
		if(boardCategory > 0) boardCategory = 1;
		
		long userId = MemberApp.getInstance().getMidKey();

		JSONObject k = new JSONObject();
		try {
			k.put("midKey", userId);
			k.put("schMapId", schMapId);
			k.put("lineId", lineId);
			k.put("boardType", planType);
			k.put("rplId", rplId);
			k.put("boardCategory", boardCategory);
		} catch (JSONException e1) {
			Log.e("BoardRequest", "requestBoardReplyDelete()");
		}

		ProtocolStringBuffer key = TalkUtils.stringToPacket(k.toString());
		ProtocolStringBuffer value = TalkUtils.stringToPacket("");
		ProtocolStringBuffer serviceKey = TalkUtils.stringToPacket("");

		MemberApp.getInstance().protocol.sendDeleteBoardReply(key, value, serviceKey);
	}

	/**
	 * Sends plain strings rather than protocol buffers: the midKey object goes first, the caller
	 * object second, and then an empty string.
	 */
	public void requestBoardInfo(String caller) {

		if (NetworkServiceManager.getInstance().refreshConnection() == false) {
			TalkUtils.showShortToast(MemberApp.getInstance().getResources().getString(R.string.talk_txt_server_network_poor));
			return;
		}

		try {
			JSONObject interfaceTargetInfo = new JSONObject();
			JSONObject valueInfo = new JSONObject();

			interfaceTargetInfo.put("caller", caller);
			valueInfo.put("midKey", MemberApp.getInstance().getMidKey());

			MemberApp.getInstance().protocol
			.sendLastBoardIdList(valueInfo.toString(),
					interfaceTargetInfo.toString(), "");

		} catch (Exception e) {
			// Any exception, whether from JSON or from the send, is printed and swallowed, so the
			// caller is never told.
			e.printStackTrace();
		}
	}

}
