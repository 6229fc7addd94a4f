/*
 * Keeps an in-memory list of board replies and turns JSON board responses into entry objects for
 * the screens. Replies are merged through replaceReplies or replaceReply, which either append a
 * new reply or overwrite the matching one in place. Both paths re-sort the list and track the
 * smallest reply id seen. The parse methods read each JSON key only when present and otherwise
 * keep a default of 0 or the empty string, and they return null or false on malformed input.
 * parseSchoolList and parseGroupData also push their results into MemberApp's shared userState and
 * addressWorker, after checking that the response's caller matches the requesting class.
 */
package kr.co.sylatra.member.board.request;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.protocol.message.GroupListAck;
import kr.co.valtalia.common.protocol.packet2.MySchoolListAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.board.model.BoardEntry;
import kr.co.sylatra.member.board.model.BoardEntryBase;
import kr.co.sylatra.member.board.model.BoardEntryComparator;
import kr.co.sylatra.member.board.model.ReplyBoardEntry;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.openaddress.model.AddressComparator;
import kr.co.sylatra.member.openaddress.model.AddressInfo;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.general.ComparatorFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only addReply, updateReply and parseBoardCategories are synchronized; the other methods read and
 * change the reply list without taking the object's lock.
 */
public class BoardAgent {

	/**
	 * Holds ReplyBoardEntry objects only, matched by getParentId. Every add and update re-sorts it
	 * with the comparator from ComparatorFactory.createComparator(101).
	 */
	private ArrayList replies = new ArrayList(); // 답글 목록
	/**
	 * Zero means no reply id has been recorded since construction or the last clear;
	 * updateMinReplyId treats 0 as "unset" rather than as a real id.
	 */
	private long minReplyId; // 답글의 최소 ID

	public BoardAgent() {
		minReplyId = 0;
	}

	/**
	 * Resets the minimum id to its unset value and empties the list, recreating it if null, so
	 * later calls see an empty non-null list.
	 */
	public void clear() {
		minReplyId = 0;
		if (replies == null)
			replies = new ArrayList();
		replies.clear();
	}

	/**
	 * Returns the agent's own list object rather than a copy, so changes a caller makes to it
	 * change the agent's state and skip the sorting that addReply and updateReply apply.
	 */
	public ArrayList getReplyList() {
		return (replies == null) ? null : replies;
	}

	/**
	 * 알림판 목록에서 해당 ID를 가지고 리스트로 부터 index 를 얻어 온다.
	 * 
	 * @param id
	 *            알림판의 ID
	 * @return 리스트 index
	 */
	public int indexOfReply(long id) {
		// The key compared is getParentId, which parseReplyEntry fills from the reply's rplId. The
		// scan stops at the first match, and an empty list gives -1 just like a list with no
		// match.
		if (replies == null || replies.size() < 1)
			return -1;

		int size = replies.size();
		for (int i = 0; i < size; i++) {
			if (((ReplyBoardEntry) replies.get(i)).getParentId() == id)
				return i;
		}
		return -1;
	}

	public ReplyBoardEntry findReply(long id) {
		// Ids below 1 are rejected up front, so a reply parsed without an rplId (parent id 0) is
		// never found and replaceReply will append it rather than update it.
		if (id < 1)
			return null;

		if (replies == null || replies.size() < 1)
			return null;

		Iterator iter = replies.iterator();
		ReplyBoardEntry replyEntry = null;
		while (iter.hasNext()) {
			replyEntry = (ReplyBoardEntry) iter.next();
			if (replyEntry.getParentId() == id)
				return replyEntry;
		}

		return null;
	}

	/**
	 * An index outside the list throws inside the try; the exception is printed and the list is
	 * left unchanged. minReplyId is not recomputed after a removal.
	 */
	public void removeReply(int index) {
		try {
			if (replies != null && replies.size() > 0)
				replies.remove(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 답글 목록을 바꿔준다.
	 * 
	 * @param ReplyEntryList
	 *            답글에 대한 Entry 리스트
	 */
	public void replaceReplies(ArrayList ReplyEntryList) {

		// A null or empty argument is a no-op and leaves the current replies in place; this method
		// merges and never removes existing entries.
		if (ReplyEntryList == null || ReplyEntryList.size() < 1)
			return;

		if (replies == null)
			replies = new ArrayList();

		try {
			// Each element must be a ReplyBoardEntry. A cast failure is logged and ends the loop,
			// but the entries merged before it stay in the list.
			Iterator iter = ReplyEntryList.iterator();
			while (iter.hasNext()) {
				ReplyBoardEntry replyEntry = (ReplyBoardEntry) iter.next();
				replaceReply(replyEntry);
			}
		} catch (Exception e) {
			Log.e("BoardAgent", "replaceReplyEntry()");
		}
	}

	/**
	 * 하나의 댓글만 교체한다.
	 */
	public void replaceReply(ReplyBoardEntry replyEntry) {
		// The minimum id is updated before the lookup, so it changes even if the add or update
		// that follows throws.
		if (replyEntry == null)
			return;

		// 현재 엔트리의 parensId 와 minReplyId 를 비교하여 업데이트한다.
		updateMinReplyId(replyEntry.getParentId());

		try {
			// Choosing add or in-place update by parent id keeps each parent id to a single entry
			// in the list, as long as entries only enter through this method. Example: merging
			// replies with ids 7, 9 and then 7 again leaves two entries, and the second 7 updates
			// the first.
			ReplyBoardEntry existRpyEntry = findReply(replyEntry.getParentId());

			if (existRpyEntry == null) {
				addReply(replyEntry);
			} else {
				updateReply(existRpyEntry, replyEntry);
			}
		} catch (Exception e) {
			Log.e("BoardAgent", "replaceReplyEntry()");
		}
	}

	/**
	 * 새 답글을 추가한다.
	 * 
	 * @param replyEntry
	 *            답글에 대한 정보를 가지고 있는 entry
	 */
	private synchronized void addReply(ReplyBoardEntry replyEntry) {
		// Appends and then re-sorts the whole list, so every single insert costs a full sort. A
		// null entry is ignored without touching the list.
		if (replyEntry != null) {
			try {
				if (replies == null)
					replies = new ArrayList();

				replies.add(replyEntry);

				// A fresh factory and comparator are built on each call; the same code, 101, is
				// used in updateReply so that inserts and updates keep one ordering rule.
				ComparatorFactory comparatorFactory = new ComparatorFactory();
				Comparator comparator = comparatorFactory
						.createComparator(101);
				if (replies != null && replies.size() > 0)
					Collections.sort(replies, comparator);

			} catch (Exception e) {
				Log.e("BoardAgent", "addReplyEntry()");
			}
		}
	}

	/***************************************************************************
	 * 해당 알림판의 정보를 수정한다.
	 **************************************************************************/
	/**
	 * 단일 답글을 수정한다.
	 * 
	 * @param src
	 *            기존의 답글 정보가 들어 있는 entry
	 * @param dst
	 *            새로운 답글 정보가 들어 있는 entry
	 */
	private synchronized void updateReply(ReplyBoardEntry src,
			ReplyBoardEntry dst) {
		// Copies fields from dst into the existing src object instead of storing dst, so any
		// reference a caller already holds to src sees the new values. Fields not copied here,
		// such as kind, pageNo, flags, extra, pageSize, sendState and summary, keep src's earlier
		// values.
		if (dst == null)
			return;

		if (replies == null)
			replies = new ArrayList();

		try {
			src.setBoardId(dst.getBoardId());
			src.setThreadId(dst.getThreadId());
			src.setUserId(dst.getUserId());
			src.setReplyCount(dst.getReplyCount());
			// When called from replaceReply, src was found by dst's parent id, so this assignment
			// leaves the lookup key unchanged.
			src.setParentId(dst.getParentId());
			src.setWrittenTime(dst.getWrittenTime());
			src.setNickname(dst.getNickname());
			src.setRank(dst.getRank());
			src.setGroupNo(dst.getGroupNo());
			src.setHitCount(dst.getHitCount());
			src.setExpireTime(dst.getExpireTime());
			src.setAuthorName(dst.getAuthorName());
			src.setPhotoJson(dst.getPhotoJson());
			src.setParentNo(dst.getParentNo());
			src.setLinkUrl(dst.getLinkUrl());
			src.setThumbnail(dst.getThumbnail());
			src.setContents(dst.getContents());

			// src is looked up again by its parent id and written back at the same position. The
			// list is then re-sorted with the same comparator addReply uses, so updated entries
			// are ordered by the same rule as new ones.
			int index = indexOfReply(src.getParentId());
			if (index >= 0) {
				replies.set(index, src);
				if (replies != null && replies.size() > 0) {
					ComparatorFactory comparatorFactory = new ComparatorFactory();
					Comparator comparator = comparatorFactory
							.createComparator(101);
					Collections.sort(replies, comparator);
				}
			}
		} catch (Exception e) {
			Log.e("BoardAgent", "modifyReplyEntry()");
		}
	}

	/***************************************************************************
	 * 답글 목록(해당 알림판의)정보를 얻어온다.
	 **************************************************************************/

	/**
	 * 해당 알림판의 답글 수를 반환한다
	 * 
	 * @return 알림판의 답글 수
	 */
	public int getReplyCount() {

		// Returns the list size, or 0 when the list is null or empty.
		int replyCount = 0;

		try {
			if (replies != null && replies.size() > 0)
				replyCount = replies.size();
		} catch (Exception e) {
			Log.e("BoardAgent", "getReplyEntrySize");

		}

		return replyCount;
	}

	/**
	 * 알림판의 답글 중 최소 아이디를 반환한다.
	 * 
	 * @return 알림판의 최소 답글 아이디
	 */
	public long getMinReplyId() {
		// Returns 0 until a reply has been merged through replaceReply or passed to
		// updateMinReplyId, and again after clear.
		return minReplyId;
	}

	/**
	 * 답글 최소 아이디를 업데이트 한다.
	 * 
	 * @param replyId
	 *            답글 아이디
	 */
	public void updateMinReplyId(long replyId) {

		// 최소 보드 아이디가 0이거나 현재 최소 아이디보다 작으면 업데이트 한다.
		if (minReplyId == 0 || minReplyId > replyId)
			minReplyId = replyId;
	}

	/*
	 * Interface to get Reaction Text on Reply
	 */
	public String makeReactionText(Context context, int reactionType) {

		// Reaction types 1 to 5 each map to one of five string resources; for example, 3 gives
		// reply_txt_reaction_comment_03. Any other value, or a failed resource lookup, returns the
		// empty string.
		String ReactionType = "";
		switch (reactionType) {
		case 1:
			try {
				ReactionType = context.getResources().getString(
						R.string.reply_txt_reaction_comment_01);
			} catch (Exception e) {
				Log.e("BoardAgent", "makeupReactionText()");
			}
			break;
		case 2:
			try {
				ReactionType = context.getResources().getString(
						R.string.reply_txt_reaction_comment_02);
			} catch (Exception e) {
				Log.e("BoardAgent", "makeupReactionText()");
			}
			break;
		case 3:
			try {
				ReactionType = context.getResources().getString(
						R.string.reply_txt_reaction_comment_03);
			} catch (Exception e) {
				Log.e("BoardAgent", "makeupReactionText()");
			}
			break;
		case 4:
			try {
				ReactionType = context.getResources().getString(
						R.string.reply_txt_reaction_comment_04);
			} catch (Exception e) {
				Log.e("BoardAgent", "makeupReactionText()");
			}
			break;
		case 5:
			try {
				ReactionType = context.getResources().getString(
						R.string.reply_txt_reaction_comment_05);
			} catch (Exception e) {
				Log.e("BoardAgent", "makeupReactionText()");
			}
			break;
		// Unknown reaction types fall through here and keep the empty default.
		default:
			break;
		}

		return ReactionType;
	}

	/**
	 * Malformed top-level JSON returns null, while a valid object without boardList returns an
	 * empty list. Header keys that are missing keep 0.
	 */
	public ArrayList parseBoardList(Activity activity, String resultMsg) {

		if (resultMsg == null)
			return null;

		JSONArray boardList = new JSONArray();
		long midKey = 0;
		long schMapId = 0;
		long lastLineId = 0;

		try {
			JSONObject jsonObject = new JSONObject(resultMsg);

			// These header values are not stored as their own entries; they are stamped onto every
			// parsed board entry below.
			if (jsonObject.has("midKey"))
				midKey = jsonObject.getLong("midKey");
			
			if (jsonObject.has("schMapId"))
				schMapId = jsonObject.getLong("schMapId");
			
			if (jsonObject.has("lastLineId"))
				lastLineId = jsonObject.getLong("lastLineId");

			if (jsonObject.has("boardList"))
				boardList = jsonObject.getJSONArray("boardList");

		} catch (JSONException e) {
			Log.e("BoardAgent", "parseJson2AlBoardEntry()");
			return null;
		}

		ArrayList boardListData = new ArrayList();
		long lastUpdateTime = 0;

		// A boardList element that is not a JSON object is logged and skipped; the rest of the
		// list is still parsed.
		for (int index = 0; index < boardList.length(); index++) {

			JSONObject jsonObject = null;
			try {
				jsonObject = boardList.getJSONObject(index);
			} catch (JSONException e) {
				Log.e("BoardAgent", "parseJson2AlBoardEntry()");
				continue;
			}

			BoardEntryBase entry = parseBoardEntry(jsonObject);
			if (entry != null) {

				// A positive header midKey replaces the expireTime that parseBoardEntry set from
				// ownerMid. A positive schMapId becomes the entry's group id.
				if (midKey > 0)
					entry.setExpireTime(midKey);
				
				if (schMapId > 0)
					entry.setGroupId(schMapId);
				
				// lastLineId starts at 0, so this test passes for every entry, and sequence is set
				// to 0 when the header key is absent.
				if (lastLineId >= 0)
					entry.setSequence(lastLineId);
				
				if (entry.getTimestamp() > lastUpdateTime)
					lastUpdateTime = entry.getTimestamp();
				
				boardListData.add(entry);
			}
		}

		return boardListData;
	}

	/**
	 * A value of the wrong type under any key read here throws a JSONException, and the whole
	 * entry is dropped as null. simpleProfile is optional, and its absence leaves the profile
	 * fields empty or 0.
	 */
	public BoardEntryBase parseBoardEntry(JSONObject boardJSONObject) {
		if (boardJSONObject == null)
			return null;

		String subject = "";
		String titleText = "";
		String contentText = "";
		String jsonText = "";
		String tableName = "";
		String photoUrl = "";
		String phoneNumber = "";

		long dataIndex = 0;
		long userIndex = 0;
		long midKey = 0;
		long beginTime = 0;
		long endTime = 0;
		
		int rplCount = 0;
		int hitCount = 0;
		int boardType = 0;
		int linkFlag = 0;
		int photoCount = 0;
		int delFlag = 0;
		
		int memberFlag = 0;
		int birthday = 0;

		try {
			
			if (boardJSONObject.has("simpleProfile")) {
				JSONObject profileObject = boardJSONObject.getJSONObject("simpleProfile");
				
				if (profileObject.has("birthday"))
					birthday = profileObject.getInt("birthday");
				
				if (profileObject.has("midKey"))
					userIndex = profileObject.getLong("midKey");
				
				if (profileObject.has("memberName"))
					subject = profileObject.getString("memberName");
				
				if (profileObject.has("memberTalk"))
					contentText = profileObject.getString("memberTalk");
				
				if (profileObject.has("imageName"))
					photoUrl = profileObject.getString("imageName");
				
				if (profileObject.has("phoneNumber"))
					phoneNumber = profileObject.getString("phoneNumber");
				
				if (profileObject.has("memberFlag"))
					memberFlag = profileObject.getInt("memberFlag");
				
			}
			
			if (boardJSONObject.has("lineId"))
				dataIndex = boardJSONObject.getLong("lineId");
			
			if (boardJSONObject.has("ownerMid"))
				midKey = boardJSONObject.getLong("ownerMid");
			
			if (boardJSONObject.has("boardSubject"))
				tableName = boardJSONObject.getString("boardSubject");
			
			if (boardJSONObject.has("insertTime"))
				beginTime = boardJSONObject.getLong("insertTime");
			
			if (boardJSONObject.has("updateTime"))
				endTime = boardJSONObject.getLong("updateTime");
			
			if (boardJSONObject.has("rplCount"))
				rplCount = boardJSONObject.getInt("rplCount");

			if (boardJSONObject.has("rplDelCount"))
				linkFlag = boardJSONObject.getInt("rplDelCount");

			if (boardJSONObject.has("viewCount"))
				hitCount = boardJSONObject.getInt("viewCount");
			
			if (boardJSONObject.has("imageCount"))
				photoCount = boardJSONObject.getInt("imageCount");
			
			if (boardJSONObject.has("dgtImage"))
				jsonText = boardJSONObject.getString("dgtImage");

			if (boardJSONObject.has("imageJSON"))
				titleText = boardJSONObject.getString("imageJSON");
			
			if (boardJSONObject.has("boardType"))
				boardType = boardJSONObject.getInt("boardType");

			if (boardJSONObject.has("blindFlag"))
				delFlag = boardJSONObject.getInt("blindFlag");
			
		} catch (JSONException e) {
			Log.e("BoardAgent", "parseJson2AlBoardEntry()");
			return null;
		}

		BoardEntryBase boardEntry = new BoardEntryBase();

		// The setters do not share the JSON key names. blindFlag goes to priority, boardType to
		// status, lineId to modifiedTime, ownerMid to expireTime, boardSubject to name, insertTime
		// to writtenTime and updateTime to timestamp.
		boardEntry.setPriority(delFlag);
		boardEntry.setStatus(boardType);
		boardEntry.setModifiedTime(dataIndex);
		boardEntry.setExpireTime(midKey);
		boardEntry.setName(tableName);
		boardEntry.setWrittenTime(beginTime);
		boardEntry.setTimestamp(endTime);
		// rplCount goes to likeCount, rplDelCount to hitCount, viewCount to depth, imageCount to
		// replyCount, dgtImage to summary and imageJSON to imageJson.
		boardEntry.setLikeCount(rplCount);
		boardEntry.setHitCount(linkFlag);
		boardEntry.setDepth(hitCount);
		boardEntry.setReplyCount(photoCount);
		boardEntry.setSummary(jsonText);
		boardEntry.setImageJson(titleText);
		// The profile imageName is stored twice, in faceThumbJson and faceThumbJsonText. The
		// profile birthday goes to sortOrder and memberFlag to type.
		boardEntry.setFaceThumbJson(photoUrl);
		boardEntry.setSortOrder(birthday);
		boardEntry.setFaceThumbJsonText(photoUrl);
		boardEntry.setType(memberFlag);
		// memberName goes to subject, memberTalk to writerName, the profile midKey to readTime and
		// phoneNumber to categoryName. parseBoardDetail uses the same slots for these keys, so
		// list and detail entries share the same getters.
		boardEntry.setSubject(subject);
		boardEntry.setWriterName(contentText);
		boardEntry.setReadTime(userIndex);
		boardEntry.setCategoryName(phoneNumber);

		return boardEntry;
	}

	/**
	 * Expects an object with optional simpleProfile and boardDetail children. If either is
	 * missing, its fields keep defaults and an entry is still returned; only malformed JSON or a
	 * wrongly typed value yields null.
	 */
	public BoardEntry parseBoardDetail(String resultMsg) {
		if (resultMsg == null)
			return null;

		String subject = "";
		String titleText = "";
		String contentText = "";
		String jsonText = "";
		String digestImage = "";
		String tableName = "";
		String photoUrl = "";
		String phoneNumber = "";

		long dataIndex = 0;
		long userIndex = 0;
		long midKey = 0;
		long detailMidKey = 0;
		long beginTime = 0;
		long endTime = 0;

		int rplCount = 0;
		int hitCount = 0;
		int boardType = 0;
		int linkFlag = 0;
		int photoCount = 0;
		int delFlag = 0;
		
		long position = 0;
		String title = "";
		
		int memberFlag = 0;
		int birthday = 0;

		// The entry is created before the try but filled inside it, so on a JSONException the
		// partly filled object is dropped and null is returned.
		BoardEntry boardEntry = new BoardEntry();
		try {
			JSONObject jsonObject = new JSONObject(resultMsg);
			
			if (jsonObject.has("simpleProfile")) {
				JSONObject profileObject = jsonObject.getJSONObject("simpleProfile");
				
				if (profileObject.has("birthday"))
					birthday = profileObject.getInt("birthday");
				
				if (profileObject.has("midKey"))
					userIndex = profileObject.getLong("midKey");
				
				if (profileObject.has("memberName"))
					subject = profileObject.getString("memberName");
				
				if (profileObject.has("memberTalk"))
					contentText = profileObject.getString("memberTalk");
				
				if (profileObject.has("imageName"))
					photoUrl = profileObject.getString("imageName");
				
				if (profileObject.has("phoneNumber"))
					phoneNumber = profileObject.getString("phoneNumber");
				
				if (profileObject.has("memberFlag"))
					memberFlag = profileObject.getInt("memberFlag");
			}
			
			if (jsonObject.has("boardDetail")) {
				JSONObject contentObject = jsonObject.getJSONObject("boardDetail");
				
				if (contentObject.has("lineId"))
					dataIndex = contentObject.getLong("lineId");
				
				// boardDetail carries both midKey and ownerMid. midKey goes to sortKey and
				// ownerMid to expireTime, which matches how parseBoardEntry stores ownerMid.
				if (contentObject.has("midKey"))
					detailMidKey = contentObject.getLong("midKey");
				
				if (contentObject.has("ownerMid"))
					midKey = contentObject.getLong("ownerMid");
				
				if (contentObject.has("boardSubject"))
					tableName = contentObject.getString("boardSubject");
				
				if (contentObject.has("insertTime"))
					beginTime = contentObject.getLong("insertTime");
				
				if (contentObject.has("updateTime"))
					endTime = contentObject.getLong("updateTime");
				
				if (contentObject.has("rplCount"))
					rplCount = contentObject.getInt("rplCount");
				
				if (contentObject.has("rplDelCount"))
					linkFlag = contentObject.getInt("rplDelCount");
				
				if (contentObject.has("viewCount"))
					hitCount = contentObject.getInt("viewCount");
				
				if (contentObject.has("imageCount"))
					photoCount = contentObject.getInt("imageCount");
				
				if (contentObject.has("dgtImage"))
					digestImage = contentObject.getString("dgtImage");
				
				if (contentObject.has("imageJSON"))
					titleText = contentObject.getString("imageJSON");
				
				if (contentObject.has("boardType"))
					boardType = contentObject.getInt("boardType");
				
				if (contentObject.has("blindFlag"))
					delFlag = contentObject.getInt("blindFlag");
				
				// boardText becomes the title, boardJson the subtitle and schMapId the position.
				// Unlike parseBoardEntry, dgtImage goes to content rather than summary here.
				if (contentObject.has("boardText"))
					title = contentObject.getString("boardText");
				
				if (contentObject.has("boardJson"))
					jsonText = contentObject.getString("boardJson");
				
				if (contentObject.has("schMapId"))
					position = contentObject.getLong("schMapId");
				
			}

			boardEntry.setSortOrder(birthday);
			boardEntry.setFaceThumbJson(photoUrl);
			boardEntry.setType(memberFlag);
			boardEntry.setSubject(subject);
			boardEntry.setWriterName(contentText);
			boardEntry.setReadTime(userIndex);
			boardEntry.setCategoryName(phoneNumber);
			
			boardEntry.setPriority(delFlag);
			boardEntry.setSubtitle(jsonText);
			boardEntry.setName(tableName);
			boardEntry.setTitle(title);
			
			boardEntry.setStatus(boardType);
			boardEntry.setContent(digestImage);
			boardEntry.setReplyCount(photoCount);
			boardEntry.setImageJson(titleText);
			
			boardEntry.setWrittenTime(beginTime);
			boardEntry.setModifiedTime(dataIndex);
			boardEntry.setSortKey(detailMidKey);
			boardEntry.setExpireTime(midKey);
			
			boardEntry.setLikeCount(rplCount);
			boardEntry.setHitCount(linkFlag);
			boardEntry.setPosition(position);
			boardEntry.setTimestamp(endTime);
			
			boardEntry.setDepth(hitCount);

		} catch (JSONException e) {
			Log.e("BoardAgent", "parseJson2ABoardDetailEntry()");
			return null;
		}

		return boardEntry;
	}

	/**
	 * The header values are applied to every reply only when positive: boardType becomes kind,
	 * lineId becomes boardId, midKey becomes threadId, schMapId becomes userId and lastRplId
	 * becomes writtenTime. Malformed JSON returns null.
	 */
	public ArrayList parseReplyList(String resultMsg) {
		if (resultMsg == null)
			return null;

		JSONArray replyList = new JSONArray();
		
		int boardType = 0;
		long dataIndex = 0;
		long keyValue = 0;
		long subIndex = 0;
		long totalCount = 0;

		try {
			JSONObject jsonObject = new JSONObject(resultMsg);
			
			if (jsonObject.has("boardType"))
				boardType = jsonObject.getInt("boardType");
			
			if (jsonObject.has("lineId"))
				dataIndex = jsonObject.getLong("lineId");
			
			if (jsonObject.has("midKey"))
				keyValue = jsonObject.getLong("midKey");
			
			if (jsonObject.has("schMapId"))
				subIndex = jsonObject.getLong("schMapId");
			
			if (jsonObject.has("lastRplId"))
				totalCount = jsonObject.getLong("lastRplId");
			
			if (jsonObject.has("boardReplyList"))
				replyList = jsonObject.getJSONArray("boardReplyList");

		} catch (JSONException e) {
			Log.e("BoardAgent", "parseJson2AlReplyEntry()");
			return null;
		}

		ArrayList replyListData = new ArrayList();
		// Elements that are not objects, and replies that parseReplyEntry rejects, are skipped;
		// the returned list holds only parsed entries.
		for (int index = 0; index < replyList.length(); index++) {
			JSONObject jsonReplyObject = null;
			try {
				jsonReplyObject = replyList.getJSONObject(index);
			} catch (JSONException e) {
				Log.e("BoardAgent", "parseJson2AlReplyEntry()");
				continue;
			}

			ReplyBoardEntry parseReplyEntry = parseReplyEntry(jsonReplyObject);
			if (parseReplyEntry != null) {

				// A header value of 0 or below leaves that field as parseReplyEntry left it.
				// writtenTime in particular is set only here, since parseReplyEntry stores
				// insertTime in rank.
				if (boardType > 0)
					parseReplyEntry.setKind(boardType);
				
				if (dataIndex > 0)
					parseReplyEntry.setBoardId(dataIndex);
				
				if (keyValue > 0)
					parseReplyEntry.setThreadId(keyValue);

				if (subIndex > 0)
					parseReplyEntry.setUserId(subIndex);

				if (totalCount > 0)
					parseReplyEntry.setWrittenTime(totalCount);

				replyListData.add(parseReplyEntry);
			}

		}

		return replyListData;
	}

	/**
	 * Returns null for a null argument or for any JSONException, including one from re-parsing the
	 * nested user strings. Missing keys keep 0 or the empty string.
	 */
	public ReplyBoardEntry parseReplyEntry(JSONObject replyJSONObject) {
		if (replyJSONObject == null)
			return null;

		String authorName = "";
		String contentText = "";
		String jsonText = "";
		String photoUrl = "";
		String phoneNumber = "";
		String targetAuthorName = "";
		String targetPhotoUrl = "";
		String targetPhoneNumber = "";

		long writtenTime = 0;
		long userId = 0;
		long midKey = 0;
		long updateTime = 0;
		long targetMidKey = 0;

		int deleteFlag = 0;
		int parentNo = 0;
		int rank = 0;
		int birthday = 0;
		int targetRank = 0;
		int targetBirthday = 0;

		try {
			
			if (replyJSONObject.has("delFlag"))
				deleteFlag = replyJSONObject.getInt("delFlag");
			
			if (replyJSONObject.has("insertTime"))
				writtenTime = replyJSONObject.getLong("insertTime");
			
			// rplId becomes the parent id, which is the key findReply, indexOfReply and
			// replaceReply match on.
			if (replyJSONObject.has("rplId"))
				userId = replyJSONObject.getLong("rplId");
			
			if (replyJSONObject.has("rplTxt"))
				jsonText = replyJSONObject.getString("rplTxt");
			
			if (replyJSONObject.has("updateTime"))
				updateTime = replyJSONObject.getLong("updateTime");
			
			if (replyJSONObject.has("rplType"))
				parentNo = replyJSONObject.getInt("rplType");

			// rplUser is read as a string and parsed again as JSON, so its text must itself be a
			// valid JSON object. rplTgtUser below is handled the same way.
			if (replyJSONObject.has("rplUser"))
			{
				String sourceString = replyJSONObject.getString("rplUser");
				JSONObject jsonObject = new JSONObject(sourceString);
				
				if (jsonObject.has("midKey"))
					midKey = jsonObject.getLong("midKey");
				
				if (jsonObject.has("memberName"))
					authorName = jsonObject.getString("memberName");
				
				if (jsonObject.has("imageName"))
					photoUrl = jsonObject.getString("imageName");
				
				if (jsonObject.has("birthday"))
					birthday = jsonObject.getInt("birthday");
				
				if (jsonObject.has("memberFlag"))
					rank = jsonObject.getInt("memberFlag");
				
				if (jsonObject.has("phoneNumber"))
					phoneNumber = jsonObject.getString("phoneNumber");
			}

			if (replyJSONObject.has("rplTgtUser"))
			{
				String sourceString = replyJSONObject.getString("rplTgtUser");
				JSONObject jsonObject = new JSONObject(sourceString);
				
				if (jsonObject.has("midKey"))
					targetMidKey = jsonObject.getLong("midKey");
				
				if (jsonObject.has("memberName"))
					targetAuthorName = jsonObject.getString("memberName");
				
				if (jsonObject.has("imageName"))
					targetPhotoUrl = jsonObject.getString("imageName");
				
				if (jsonObject.has("birthday"))
					targetBirthday = jsonObject.getInt("birthday");
				
				if (jsonObject.has("memberFlag"))
					targetRank = jsonObject.getInt("memberFlag");
				
				if (jsonObject.has("phoneNumber"))
					targetPhoneNumber = jsonObject.getString("phoneNumber");
				
			}
			
			if (replyJSONObject.has("rplJson"))
				contentText = replyJSONObject.getString("rplJson");

		} catch (JSONException e) {
			Log.e("BoardAgent", "parseJson2ReplyEntry()");
			e.printStackTrace();
			return null;
		}

		ReplyBoardEntry bdrpEntry = new ReplyBoardEntry();
		// delFlag goes to hitCount, insertTime to rank, rplId to parentId, rplJson to contents,
		// rplTxt to nickname, updateTime to groupNo and rplType to replyCount.
		bdrpEntry.setHitCount(deleteFlag);
		
		bdrpEntry.setRank(writtenTime);
		bdrpEntry.setParentId(userId);
		bdrpEntry.setContents(contentText);
		bdrpEntry.setNickname(jsonText);
		bdrpEntry.setGroupNo(updateTime);
		bdrpEntry.setReplyCount(parentNo);

		// The author from rplUser fills these fields: midKey goes to expireTime, memberName to
		// authorName, imageName to photoJson, birthday to pageNo, memberFlag to flags and
		// phoneNumber to extra.
		bdrpEntry.setExpireTime(midKey);
		bdrpEntry.setAuthorName(authorName);
		bdrpEntry.setPhotoJson(photoUrl);
		bdrpEntry.setPageNo(birthday);
		bdrpEntry.setFlags(rank);
		bdrpEntry.setExtra(phoneNumber);
		
		// The target user from rplTgtUser fills these fields: midKey goes to parentNo, memberName
		// to linkUrl, imageName to thumbnail, birthday to pageSize, memberFlag to sendState and
		// phoneNumber to summary.
		bdrpEntry.setParentNo(targetMidKey);
		bdrpEntry.setLinkUrl(targetAuthorName);
		bdrpEntry.setThumbnail(targetPhotoUrl);
		bdrpEntry.setPageSize(targetBirthday);
		bdrpEntry.setSendState(targetRank);
		bdrpEntry.setSummary(targetPhoneNumber);

		return bdrpEntry;
	}

	/**
	 * Builds the category list in a fixed order. It runs the one-to-one friend board, school
	 * levels 1 to 4, the same-age board, the other groups sorted, and finally the level-100 boards
	 * headed by a blank dummy. Any exception, including one from a null or malformed resultMsg,
	 * returns the list as built so far, which is empty when the failure happens before the final
	 * appends.
	 */
	public synchronized ArrayList parseBoardCategories(Context context, String resultMsg) {
		ArrayList boardCategories = new ArrayList();

		try {
			
			JSONObject jsonTopObject = new JSONObject(resultMsg);
			SafeJsonObject safeObject = new SafeJsonObject(jsonTopObject);
			
			JSONArray jsonObjectArray = safeObject.getJsonArrayOrNull("boardList");
			if (jsonObjectArray == null)
				return boardCategories;
			
			// Each of these holds one entry. A later category of the same kind overwrites an
			// earlier one, so at most one of each reaches the result.
			BoardEntryComparator groupEntry_year = null; // 1
			BoardEntryComparator groupEntry_grade = null; // 2
			BoardEntryComparator groupEntry_class = null; // 3
			BoardEntryComparator groupEntry_university = null; // 4
			BoardEntryComparator groupEntry_friend = null; // 혼자서 1 대 1 대화하는 방만 친구방~
			ArrayList nameOfGroupList = new ArrayList();
			ArrayList nameOfFriendAndGroupList = new ArrayList();
			BoardEntryComparator groupEntry_sameage = null; // 100

			for (int index = 0; index < jsonObjectArray.length(); index++) {
				JSONObject jsonObject = jsonObjectArray.getJSONObject(index);
				SafeJsonObject tempSafe = new SafeJsonObject(jsonObject);
				
				// The JSON keys map to comparator fields: boardCategory goes to grade, grpAuthType
				// to level, grpKind to count, grpName to label, lastLineId to score, schMapId to
				// elapsed, grpJoinType to order and joinTime to sortValue.
				int grade = tempSafe.getIntOr("boardCategory", 0);
				int level = tempSafe.getIntOr("grpAuthType", 0);
				int count = tempSafe.getIntOr("grpKind", 0); // 1명인 경우 친구 1:1 방
				String label = tempSafe.getStringOr("grpName", "");
				long score = tempSafe.getLongOr("lastLineId", 0);
				long elapsed = tempSafe.getLongOr("schMapId", 0); // 학교나 그룹 세부 번호~ (consDataIndex)
				int order = tempSafe.getIntOr("grpJoinType", 0);
				long sortValue = tempSafe.getLongOr("joinTime", 0);
				
				BoardEntryComparator comparator = new BoardEntryComparator();
				comparator.setGrade(grade);
				comparator.setLevel(level);
				comparator.setCount(count);
				comparator.setLabel(label);
				comparator.setScore(score);
				comparator.setElapsed(elapsed);
				comparator.setSortValue(sortValue);
				comparator.setOrder(order);

				int direction = 0;
				// Grade 0 is classified by the first digit of elapsed. For example, 31234 gives
				// digit 3, so direction is 3 and the entry fills groupEntry_class. Digit 5 selects
				// the same-age board (direction 100), and every nonzero grade gets direction 1000.
				if (grade == 0) {
					// grade 가 0 인 경우는, 학교와 동일 나이 알림판만 해당한다.
					// schMapId(consDataIndex) 에서 맨 앞글자에 해당하는 숫자로 학교 학년 이름을 가져오고 sortnumber 를 가져온다.
					String stringOfSchool = String.valueOf(elapsed);
					
					// An elapsed of 0 yields digit 0, which no switch case below accepts. A
					// negative value starts with "-", so parseInt throws and the outer catch ends
					// the whole parse.
					int indexOfSchool = Integer.parseInt(stringOfSchool.substring(0, 1));
					if (indexOfSchool != 5)
					{
						// When FriendAgent returns an item, its name and sort index replace label
						// and level. This runs before the level == 100 test, so the replaced level
						// decides that branch.
						OpenAddressDetail item = FriendAgent.findMemberByNumber(indexOfSchool);
						if (item != null)
						{
							comparator.setLabel(item.getName());
							comparator.setLevel(item.getSortIndex()); 
						}
						// Only digits 1 to 4 reach a slot in the switch below. Digits 0 and 6 to 9
						// are dropped there unless their level is 100.
						direction = indexOfSchool;
					}
					else
					{
						direction = 100;
						// The label is built from the signed-in user's birthday digits. If there
						// are fewer than four digits, the label becomes the empty string.
						String ownerMid = String.valueOf(MemberApp.getInstance().userState.birthday);
						
						String nameOfSameAge = "";
						if (ownerMid != null && ownerMid.length() > 0)
						{
							if (ownerMid.length() >= 4)
							{
								// The first four digits are taken as the birth year, and a fifth
								// digit of '1' moves it back by one. For example, 20121 gives 2012
								// and then 2011, and the age is the current calendar year minus
								// that value.
								int ownerBirthYear = Integer.parseInt(ownerMid.substring(0, 4));
								if (ownerMid.length() > 4 && ownerMid.charAt(4) == '1')
									ownerBirthYear -= 1;
								Calendar cal = Calendar.getInstance ();
								int year = cal.get (Calendar.YEAR);
								int ownerAge = year - ownerBirthYear;
								
								// Ages of 19 and up, and below 7, get the adult title with the
								// two-digit year; birth year 1998 gives "98".
								if (ownerAge >= 19 || ownerAge < 7)
								{
									String shortBirth = String.valueOf(ownerBirthYear).substring(2, 4);
									nameOfSameAge = String.format(context.getString(R.string.board_title_for_same_age_for_board_adult), shortBirth);
								}
								else // 19 미만~ 7 이상 일때만!
								{
									// The study title uses a grade derived from age: 16 to 18
									// gives 고1 to 고3, 13 to 15 gives 중1 to 중3, and 7 to 12 gives
									// 초1 to 초6. For example, age 14 gives 14 - 13 + 1, which is
									// 중2.
									if (ownerAge >= 16)
									{
										String schooyear = "고" + (ownerAge - 16 + 1);
										nameOfSameAge = String.format(context.getString(R.string.board_title_for_same_age_for_board_study), schooyear);
									}
									else if (ownerAge >= 13)
									{
										String schooyear = "중" + (ownerAge - 13 + 1);
										nameOfSameAge = String.format(context.getString(R.string.board_title_for_same_age_for_board_study), schooyear);
									}
									else if (ownerAge >= 7)
									{
										String schooyear = "초" + (ownerAge - 7 + 1);
										nameOfSameAge = String.format(context.getString(R.string.board_title_for_same_age_for_board_study), schooyear);
									}
								}
							}
							comparator.setLabel(nameOfSameAge);
						}
					}
				}
				else
					direction = 1000;

				// The classification (1 to 4, 100 or 1000, or another digit) is stored as the
				// entry's limit.
				comparator.setLimit(direction);
				
				// Level-100 boards skip the unread count and bypass the switch, so they are
				// collected even when their direction has no slot.
				if (level == 100)
				{
					// 내 학교 알림판은 미수신 메시지 처리를 하지 않는다.
					nameOfGroupList.add(comparator);
				}
				else
				{
					// 사용자의 알림판 미수신 카운트를 저장한다.
					long savedLineId = PreferenceUtils.getLong(context, elapsed + "LastLineId");
					// The unread count is the server's last line id minus the one saved locally
					// under elapsed + "LastLineId", with negative results clamped to 0. For
					// example, score 120 with a saved 115 gives 5.
					int unreadMessageCount = (int) (score - savedLineId);
					if (unreadMessageCount < 0)
						unreadMessageCount = 0;
					
					// weight : equal to unread message count in system board
					comparator.setWeight(unreadMessageCount);
					
					// Directions 1 to 4 and 100 fill their single slots. Direction 1000 splits on
					// count, where 1 goes to the friend slot and anything else to the sorted group
					// list. Every other direction is discarded.
					switch (direction) {
					case 1: // 초
						groupEntry_year = comparator;
						break;
					case 2: // 중
						groupEntry_grade = comparator;
						break;
					case 3: // 고
						groupEntry_class = comparator;
						break;
					case 4: // 대
						groupEntry_university = comparator;
						break;
					case 100:
						groupEntry_sameage = comparator;
						break;
					case 1000: // 그룹
						/*************************************
						 * 친구 && 친구가 추가한 그룹 ~!
						 *************************************/
						int memberCount = comparator.getCount();
						// Only a count of exactly 1 takes the friend slot; a later such entry
						// replaces an earlier one.
						if (memberCount == 1)
							groupEntry_friend = comparator;
						else
							nameOfFriendAndGroupList.add(comparator);
						break;

					default:
						break;
					}
				}
			}

			// 1:1 친구방
			if (groupEntry_friend != null)
				boardCategories.add(groupEntry_friend);
			
			// The append order sets the display order: friend, then school levels 1 to 4, then
			// same age, then groups, then level-100 boards.
			if (groupEntry_year != null)
				boardCategories.add(groupEntry_year);
			
			if (groupEntry_grade != null)
				boardCategories.add(groupEntry_grade);
			
			if (groupEntry_class != null)
				boardCategories.add(groupEntry_class);
			
			if (groupEntry_university != null)
				boardCategories.add(groupEntry_university);
			
			// 동갑내기 방
			if (groupEntry_sameage != null)
				boardCategories.add(groupEntry_sameage);
			
			// 내 학교 알림판이 존재한다면~ 첫 아이템은 비어있는 더미를 넣자~
			if (nameOfGroupList.size() > 0)
			{
				// The dummy has only its direction set, to 0, and sits ahead of the level-100
				// entries so they start with a blank item.
				BoardEntryComparator dummyEntry = new BoardEntryComparator();
				dummyEntry.setDirection(0);
				nameOfGroupList.add(0, dummyEntry);
				
				// 이제 정렬~
				Collections.sort(nameOfFriendAndGroupList, new BoardEntryComparator());
				
			}
			// The group list is ordered by a plain BoardEntryComparator and appended after the
			// fixed slots.
			Collections.sort(nameOfFriendAndGroupList, new BoardEntryComparator());
			boardCategories.addAll(nameOfFriendAndGroupList);

			// 그룹 (item)
			if (nameOfGroupList.size() > 0)
				boardCategories.addAll(nameOfGroupList);
			
			return boardCategories;

		} catch (Exception e) {
			e.printStackTrace();
			return boardCategories;
		}
	}

	/**
	 * Returns true only after the school list is parsed and handed on. The response must carry
	 * exactly one result with a non-empty first payload, and the request JSON in the second
	 * payload must name callerClassName as its caller, so responses meant for another screen
	 * return false.
	 */
	public boolean parseSchoolList(MySchoolListAck responseData, String callerClassName)
	{
		String resultMsg = responseData.first.getString();
		Log.e("BoardAgent", "parse2JsonMyShcoolList resultMsg = " + resultMsg);
		// The first payload's string is read before this check, so responseData and its first
		// payload must not be null.
		if (1 != responseData.count || resultMsg == null || resultMsg.length() <= 0)
			return false;

			try {
				if(resultMsg != null && resultMsg.length() > 0) {
					
					// The caller is read from the echoed request in the second payload, not from
					// the result; when the caller key is missing the empty string is used, which
					// only matches an empty callerClassName.
					JSONObject reqJsonObject = new JSONObject(responseData.second.getString());
					SafeJsonObject safeObject = new SafeJsonObject(reqJsonObject);
					String strCaller = safeObject.getStringOr("caller", "");
					
					if (!strCaller.equals(callerClassName))
					{
						Log.e("BoardAgent", "caller :" + strCaller + ", callerClassName:" + callerClassName);
						// 이 경우면, 그냥 리턴해주자.
						return false;
					}
					
					JSONObject jsonObject = new JSONObject(resultMsg);
					// getJSONArray throws when schList is missing, and the catch below turns that
					// into false.
					JSONArray schoolList = jsonObject.getJSONArray("schList");
					if (schoolList != null)
					{
						Vector schoolDataList = new Vector();
						for (int i = 0; i < schoolList.length(); i++){
							JSONObject schoolObject = schoolList.getJSONObject(i);
							SafeJsonObject safeSchoolObject = new SafeJsonObject(schoolObject);
							
							long schMapId = safeSchoolObject.getLongOr("schMapId", 0); 
							int schType = safeSchoolObject.getIntOr("schType", 0);
							int schAuth = safeSchoolObject.getIntOr("authFlag", 0); // 인증 여부
							long schId = safeSchoolObject.getLongOr("schId", 0);
							int schFriendCnt = safeSchoolObject.getIntOr("schFriendCnt", 0);
							String memo = safeSchoolObject.getStringOr("schShortName", "");
							long schDetailIndex = safeSchoolObject.getLongOr("schDeptId", 0);
							int schYear = safeSchoolObject.getIntOr("schYear", 0); // 학년
							String schName = safeSchoolObject.getStringOr("schName", "");
							String schDeptName = safeSchoolObject.getStringOr("schDeptName", "");
							String schDeptShortName = safeSchoolObject.getStringOr("schDeptShortName", "");
							int schMemberCnt = safeSchoolObject.getIntOr("schMemberCnt", 0);
							long lastLineId = safeSchoolObject.getLongOr("lineId", 0);
							
						
							// 이 데이터 들을 반환할 객체에 담아서 저장해주자~
							OpenAddressDetail schoolData = new OpenAddressDetail();
							schoolData.setAuthFlag(schAuth);
							schoolData.setSchMapId(schMapId);
							schoolData.setSchType(schType);
							schoolData.setSchId(schId);
							schoolData.setFriendCount(schFriendCnt);
							schoolData.setShortName(memo);
							schoolData.setJoinTime(schDetailIndex);
							
							schoolData.setSchYear(schYear);
							schoolData.setName(schName);
							schoolData.setNickname(schDeptName);
							schoolData.setMemo(schDeptShortName);
							schoolData.setMemberCount(schMemberCnt);
							schoolData.setLineId(lastLineId);
							
							schoolDataList.add(schoolData);
						}
						
						MemberApp.getInstance().userState.updateSchoolLines(schoolDataList);
						if (schoolDataList.size() > 0)
							MemberApp.getInstance().addressWorker.updateSchoolList(schoolDataList);
						// clear() runs after both calls have returned, so any receiver that kept
						// this Vector object would now see it empty.
						schoolDataList.clear();
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		
		return false;
	}
	
	/**
	 * 한식구 그룹 정보 조회
	 */
	public boolean parseGroupData(Activity activity, GroupListAck response, String callerClassName) {

		// Works only for a response carrying exactly one result whose echoed request names
		// callerClassName as the caller. It stores the sorted group list through addressWorker and
		// the invites through userState, and returns true only after both are stored.
		String resultMsg = response.first.getString();
		Log.e("BoardAgent", "parseJson2GorupDataEntry resultMsg = " + resultMsg);
		// Any other count returns false without parsing or touching shared state.
		if (1 == response.count)
		{
			if (resultMsg == null)
				return false;

			/* alGroupData = 한식구 */
			JSONArray alGroupData = null;
			/* alInviteData = 한식구 초대 */
			JSONArray alInviteData = null;

			try {
				
				JSONObject reqJsonObject = new JSONObject(response.second.getString());
				SafeJsonObject safeObject = new SafeJsonObject(reqJsonObject);
				String strCaller = safeObject.getStringOr("caller", "");

				if (!strCaller.equals(callerClassName))
				{
					Log.e("BoardAgent", "parseJson2GorupDataEntry - caller :" + strCaller + ", callerClassName:" + callerClassName);
					// 이 경우면, 그냥 리턴해주자.
					return false;
				}
				
				// These empty defaults mean a result without grpList or inviteList still produces
				// empty lists, and the shared state is replaced with them.
				alGroupData = new JSONArray();
				alInviteData = new JSONArray();
				
				long midKey = 0; // 내 정보
				long lastUpdateTime = 0;

				try {
					JSONObject jsonGroupObject = new JSONObject(resultMsg);
					
					if (jsonGroupObject.has("midKey"))
						midKey = jsonGroupObject.getLong("midKey");
					
					if (jsonGroupObject.has("lastTimestamp"))
						lastUpdateTime = jsonGroupObject.getLong("lastTimestamp");
					
					if (jsonGroupObject.has("grpList"))
						alGroupData = jsonGroupObject.getJSONArray("grpList");
					
					if (jsonGroupObject.has("inviteList"))
						alInviteData = jsonGroupObject.getJSONArray("inviteList");

				} catch (JSONException e) {
					Log.e("BoardAgent", "parseJosn2GorupDataEntry() parser");
					return false;
				}

				Vector groupList = new Vector();
				AddressInfo pair_group = null; // 한식구
				
				// 리스트 정렬을 위해!!! // Comparator 인터페이스를 사용하자~
				Vector vecCompare = new Vector();
				
				/*##################################################################################
				 * 1-1) 방 데이터를 파싱한다.
				 ##################################################################################*/
				for (int i = 0; i < alGroupData.length(); i++) {
					JSONObject jsonGroupData = null;
					try {
						jsonGroupData = alGroupData.getJSONObject(i);
					} catch (Exception e) {
						Log.e("BoardAgent", "parseJosn2GorupDataEntry groupList");
						continue;
					}

					// A null from parseGroupEntry drops only that group; the loop goes on with the
					// rest.
					AddressInfo info = parseGroupEntry(jsonGroupData);
					if (info == null)
						continue;

					// 내 정보를 저장한다.
					if (midKey > 0)
						info.setMidKey(midKey);
					
					// 가장 최신 정보를 저장해 놓자.
					if (info.getUpdateTime() > lastUpdateTime)
						lastUpdateTime = info.getUpdateTime();
					
					// lastUpdateTime is a running maximum of the header lastTimestamp and each
					// group's updateTime so far, so each group gets the maximum up to itself. For
					// example, a header of 100 with updates 90, 150 and 120 stores 100, 150 and
					// 150, and each value is also saved under "UPDATEGROUP" + groupId.
					if (lastUpdateTime > 0)
					{
						info.setLastTimestamp(lastUpdateTime);
						PreferenceUtils.setLong(activity, "UPDATEGROUP" + info.getGroupId(), lastUpdateTime);
					}
					
					// Auth type 100 is left out of the list. Type 1 becomes the pair group, where
					// a later one replaces an earlier one. Types 2 and 3 and all other values go
					// to the sorted list.
					int groupAuthType = info.getAuthType();
					if (groupAuthType == 100)
					{
						// 그룹 목록에 넣지 않는다.
					}
					else if (groupAuthType == 1 || groupAuthType == 2 || groupAuthType == 3)
					{
						if (info.getAuthType() == 1) {
							pair_group = info;
						}
						else
						{
							AddressComparator idComparator = new AddressComparator (info);
							vecCompare.add(idComparator);
						}
					}
					else
					{
						AddressComparator idComparator = new AddressComparator (info);
						vecCompare.add(idComparator);
					}
				}

				// 마지막에 그룹 정보를 소팅을 해보자~
				Collections.sort(vecCompare, new AddressComparator(3));
				
				// 소팅 작업 수행!
				for (int i = 0; i < vecCompare.size(); i++)
				{
					// After sorting, each wrapper is unwrapped back to its AddressInfo in sorted
					// order.
					groupList.add(((AddressComparator) vecCompare.get(i)).info);
				}
				
				
				// The pair group is inserted after sorting, so it stays first regardless of the
				// comparator.
				if (pair_group != null)
					groupList.add(0, pair_group); // 한식구는 첫번째에 위치한다.

				/*##################################################################################
				 * 1-2)초대받은 받은 데이터를 파싱
				 ##################################################################################*/
				Vector vec_inviteGroups = new Vector();
				for (int i = 0; i < alInviteData.length(); i++) {
					JSONObject jsonInviteObject = null;
					try {
						jsonInviteObject = alInviteData.getJSONObject(i);
					} catch (Exception e) {
						Log.e("BoardAgent", "parseJosn2GorupDataEntry inviteList");
						continue;
					}

					AddressInfo info = parseInviteGroupEntry(jsonInviteObject);
					if (info == null)
						continue;

					// 내 정보 주소를 이제서야 저장한다.
					if (midKey > 0)
						info.setMidKey(midKey);
					
					// Invites are parsed after the group loop, so each one gets the final maximum
					// timestamp; unlike groups, nothing is saved to preferences for them.
					if (lastUpdateTime > 0)
						info.setLastTimestamp(lastUpdateTime);
					
					vec_inviteGroups.add(info);
				}

				// The invite list is stored as the user state's search results, replacing what was
				// there, even when it is empty.
				MemberApp.getInstance().userState.setSearchResults(vec_inviteGroups);
				// The group list is handed over under the key GROUP_LIST_DATA, with null as the
				// second argument.
				Hashtable h1 = new Hashtable();
				h1.put("GROUP_LIST_DATA", groupList);
				MemberApp.getInstance().addressWorker.updateData(h1, null);
				
				return true;

			} catch (Exception e) {
				Log.e("BoardAgent", "parseJosn2GorupDataEntry alGroupData");
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
	
	/**
	 * A JSONException returns null directly, and any other exception, such as one from a null
	 * argument, is caught and also yields null. The admin profile's midKey is stored as midKey,
	 * and parseGroupData replaces it with the header midKey when that is positive.
	 */
	public AddressInfo parseGroupEntry(JSONObject jsonGroupObject)
	{
		String simplePhotoUrl = "";
		String simpleUserName = "";
		String simpleTalk = "";
		String simplePhoneNumber = "";
		
		long simpleUserIndex = 0;
		int simpleOrderID = 0;
		int memberFlag = 0;
		
		int delFlag = 0;
		long grpAdminLineId = 0L;
		long grpAdminMid = 0L;
		int grpAuth = 0;
		String grpEmail = "";
		long groupIndex = 0;
		int joinType = 0;
		String grpJson = "";
		int groupItemType = 0;
		int memberCount = 0;
		String grpMemberEmail = "";
		String groupName = "";
		long grpNewTime = 0;
		String grpTxt = "";
		int grpType = 0;
		String grpImageJson = "";
		long insertTime = 0;
		long updateTime = 0;
		long joinTime = 0;
		
		AddressInfo info = null;
		try {
			try {
				
				// 1) 그룹 방장의 정보부터~
				if (jsonGroupObject.has("adminProfile")) {
					JSONObject jsonProfileObject = jsonGroupObject.getJSONObject("adminProfile");
					
					if (jsonProfileObject.has("birthday"))
						simpleOrderID = jsonProfileObject.getInt("birthday");
					
					if (jsonProfileObject.has("midKey"))
						simpleUserIndex = jsonProfileObject.getLong("midKey");
					
					if (jsonProfileObject.has("memberName"))
						simpleUserName = jsonProfileObject.getString("memberName");
					
					if (jsonProfileObject.has("memberTalk"))
						simpleTalk = jsonProfileObject.getString("memberTalk");
					
					if (jsonProfileObject.has("imageName"))
						simplePhotoUrl = jsonProfileObject.getString("imageName");
					
					if (jsonProfileObject.has("phoneNumber"))
						simplePhoneNumber = jsonProfileObject.getString("phoneNumber");
					
					if (jsonProfileObject.has("memberFlag"))
						memberFlag = jsonProfileObject.getInt("memberFlag");
				}

				// 2) 해당 그룹의 정보를 추가로 가공
				if (jsonGroupObject.has("delFlag"))
					delFlag = jsonGroupObject.getInt("delFlag");
				
				if (jsonGroupObject.has("grpAdminLineId"))
					grpAdminLineId = jsonGroupObject.getLong("grpAdminLineId");
				
				if (jsonGroupObject.has("grpAdminMid"))
					grpAdminMid = jsonGroupObject.getLong("grpAdminMid");
				
				if (jsonGroupObject.has("grpAuthType"))
					grpAuth = jsonGroupObject.getInt("grpAuthType");
				
				if (jsonGroupObject.has("grpEmail"))
					grpEmail = jsonGroupObject.getString("grpEmail");
				
				if (jsonGroupObject.has("grpId"))
					groupIndex = jsonGroupObject.getLong("grpId");
				
				if (jsonGroupObject.has("grpJoinType"))
					joinType = jsonGroupObject.getInt("grpJoinType");
				
				if (jsonGroupObject.has("grpJson"))
					grpJson = jsonGroupObject.getString("grpJson");
				
				if (jsonGroupObject.has("grpKind"))
					groupItemType = jsonGroupObject.getInt("grpKind");
				
				if (jsonGroupObject.has("grpMemberCount"))
					memberCount = jsonGroupObject.getInt("grpMemberCount");
				
				if (jsonGroupObject.has("grpMemberEmail"))
					grpMemberEmail = jsonGroupObject.getString("grpMemberEmail");
				
				if (jsonGroupObject.has("grpName"))
					groupName = jsonGroupObject.getString("grpName");
				
				if (jsonGroupObject.has("grpNewTime"))
					grpNewTime = jsonGroupObject.getLong("grpNewTime");
				
				if (jsonGroupObject.has("grpTxt"))
					grpTxt = jsonGroupObject.getString("grpTxt");
				
				if (jsonGroupObject.has("grpType"))
					grpType = jsonGroupObject.getInt("grpType");
				
				if (jsonGroupObject.has("imageJSON"))
					grpImageJson = jsonGroupObject.getString("imageJSON");
				
				if (jsonGroupObject.has("insertTime"))
					insertTime = jsonGroupObject.getLong("insertTime");
				
				if (jsonGroupObject.has("updateTime"))
					updateTime = jsonGroupObject.getLong("updateTime");
				
				if (jsonGroupObject.has("joinTime"))
					joinTime = jsonGroupObject.getLong("joinTime");
				
			} catch (JSONException e) {
				Log.e("BoardAgent", "parseJson2GroupEntry()");
				return null;
			}

			// adminProfile fields go into the member fields (birthday, imageName, memberFlag,
			// memberName, memberTalk, phoneNumber), and the group keys go into the group fields.
			info = new AddressInfo();
			
			// 공통 정보는 이렇게 패킹한다.
			info.setDeleteFlag(delFlag);
			info.setAdminLineId(grpAdminLineId);
			info.setAdminMid(grpAdminMid);
			info.setAuthType(grpAuth);
			info.setGroupEmail(grpEmail);
			info.setGroupId(groupIndex);
			info.setJoinType(joinType); 
			info.setGroupJson(grpJson); 
			info.setGroupKind(groupItemType); 
			info.setMemberCount(memberCount);
			info.setMemberEmail(grpMemberEmail);
			info.setGroupName(groupName);
			info.setNewTime(grpNewTime);
			info.setGroupText(grpTxt);
			info.setGroupType(grpType);
			info.setImageJson(grpImageJson);
			info.setInsertTime(insertTime);
			info.setUpdateTime(updateTime);
			info.setBirthday(simpleOrderID); 
			info.setImageName(simplePhotoUrl);
			info.setMemberFlag(memberFlag);
			info.setMemberName(simpleUserName);
			info.setMemberTalk(simpleTalk);
			info.setMidKey(simpleUserIndex);
			info.setPhoneNumber(simplePhoneNumber);
			info.setJoinTime(joinTime);
			
			// grpKind 0 sets entry type 4 and grpKind 1 sets entry type 3; any other kind leaves
			// the entry type as AddressInfo sets it by default.
			if (groupItemType == 0)
			{
				// 그룹방
				info.setEntryType(4);
			}
			else if (groupItemType == 1)
			{
				// 1:1 대화 그룹방
				info.setEntryType(3);
			}
		} catch (Exception e) {
			Log.e("BoardAgent", "parseJson2GroupEntry()");
			info = null;
		}
		
		return info;
	}
	
	
	/**
	 * Builds an invite entry from the inviter's simpleProfile and the group keys. A JSONException
	 * or any other exception yields null, and every returned entry has entry type 1.
	 */
	public AddressInfo parseInviteGroupEntry(JSONObject jsonInviteObject)
	{
		String photoUrl = "";
		String userName = "";
		String merberTalk = "";
		String phoneNumber = "";
		
		long userIndex = 0;
		int simpleOrderID = 0;
		int memberFlag = 0;
		String grpEmail = "";
		long groupIndex = 0;
		int memberCount = 0;
		String groupName = "";
		String grpTxt = "";
		long insertTime = 0;
		int inviteType = 0;
		long lineId = 0;
		long subGrpIndex = 0;
		String subGrpName = "";
		long updateTime = 0;
		
		
		AddressInfo info = null;
		try {
			try {
				
				// 1) 초대한 사람 정보부터~
				if (jsonInviteObject.has("simpleProfile")) {
					JSONObject jsonProfileObject = jsonInviteObject.getJSONObject("simpleProfile");
					
					if (jsonProfileObject.has("birthday"))
						simpleOrderID = jsonProfileObject.getInt("birthday");
					
					if (jsonProfileObject.has("midKey"))
						userIndex = jsonProfileObject.getLong("midKey");
					
					if (jsonProfileObject.has("memberName"))
						userName = jsonProfileObject.getString("memberName");
					
					if (jsonProfileObject.has("memberTalk"))
						merberTalk = jsonProfileObject.getString("memberTalk");
					
					if (jsonProfileObject.has("imageName"))
						photoUrl = jsonProfileObject.getString("imageName");
					
					if (jsonProfileObject.has("phoneNumber"))
						phoneNumber = jsonProfileObject.getString("phoneNumber");
					
					if (jsonProfileObject.has("memberFlag"))
						memberFlag = jsonProfileObject.getInt("memberFlag");
				}
				
				// 2) 해당 그룹의 정보를 추가로 가공
				if (jsonInviteObject.has("grpId"))
					groupIndex = jsonInviteObject.getLong("grpId");
				
				if (jsonInviteObject.has("grpEmail"))
					grpEmail = jsonInviteObject.getString("grpEmail");
				
				if (jsonInviteObject.has("grpMemberCount"))
					memberCount = jsonInviteObject.getInt("grpMemberCount");
				
				if (jsonInviteObject.has("grpName"))
					groupName = jsonInviteObject.getString("grpName");
				
				if (jsonInviteObject.has("grpTxt"))
					grpTxt = jsonInviteObject.getString("grpTxt");
				
				if (jsonInviteObject.has("insertTime"))
					insertTime = jsonInviteObject.getLong("insertTime");
				
				if (jsonInviteObject.has("inviteType"))
					inviteType = jsonInviteObject.getInt("inviteType");
				
				if (jsonInviteObject.has("lineId"))
					lineId = jsonInviteObject.getLong("lineId");
				
				if (jsonInviteObject.has("subGrpId"))
					subGrpIndex = jsonInviteObject.getLong("subGrpId");
				
				if (jsonInviteObject.has("subGrpName"))
					subGrpName = jsonInviteObject.getString("subGrpName");
				
				if (jsonInviteObject.has("updateTime"))
					updateTime = jsonInviteObject.getLong("updateTime");

				
			} catch (JSONException e) {
				Log.e("BoardAgent", "parseJson2InviteGroupEntry()");
				return null;
			}

			info = new AddressInfo();
			
			info.setGroupId(groupIndex);
			info.setGroupEmail(grpEmail);
			info.setMemberCount(memberCount); 
			info.setGroupName(groupName); 
			info.setGroupText(grpTxt);
			info.setInsertTime(insertTime);
			info.setInviteType(inviteType);
			info.setLineId(lineId);
			info.setSubGroupId(subGrpIndex);
			info.setSubGroupName(subGrpName);
			info.setUpdateTime(updateTime);
			info.setBirthday(simpleOrderID); 
			info.setImageName(photoUrl);
			info.setMemberFlag(memberFlag);
			info.setMemberName(userName);
			info.setMemberTalk(merberTalk);
			info.setMidKey(userIndex);
			info.setPhoneNumber(phoneNumber);
			
			// Type 1 is set on every invite entry, whatever the JSON holds.
			info.setEntryType(1);
		} catch (Exception e) {
			Log.e("BoardAgent", "parseJson2InviteGroupEntry()");
			info = null;
		}
		
		return info;
	}
}
