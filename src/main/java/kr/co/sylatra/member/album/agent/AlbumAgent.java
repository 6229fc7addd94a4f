/*
 * Keeps an in-memory list of reply entries for the album screens, parses the server's album and
 * reply JSON into AlbumEntry, AlbumPhoto and ReplyEntry objects, and starts the album activities
 * with their extras. Parsed reply lists go through replaceReplyEntries, which upserts each entry
 * by its photo id. A new id is appended and a known id has its fields overwritten; either way the
 * whole list is sorted again and the smallest id seen is tracked. The parse methods return null on
 * unreadable top-level JSON and skip items that fail on their own. Activities that return results
 * use request codes 151, 152 and 161.
 */
package kr.co.sylatra.member.album.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.AlbumImageViewActivity;
import kr.co.sylatra.member.album.AlbumPhotoActivity;
import kr.co.sylatra.member.album.AlbumPhotoAddActivity;
import kr.co.sylatra.member.album.GuestBookActivity;
import kr.co.sylatra.member.album.data.AlbumEntry;
import kr.co.sylatra.member.album.data.AlbumPhoto;
import kr.co.sylatra.member.album.data.ReplyEntry;
import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.general.ComparatorFactory;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumAgent {

	/**
	 * Live reply list. It is sorted again with the comparator ComparatorFactory builds for 101
	 * after every add or modify.
	 */
	private ArrayList replyEntries = new ArrayList();
	/**
	 * Smallest photo id seen by replaceReplyEntry. 0 means none seen yet.
	 */
	private long minReplyId = 0;

	public AlbumAgent() {

	}

	/**
	 * Returns the shared list itself rather than a copy, so changes made by the caller show up
	 * here.
	 */
	public ArrayList getReplyEntries() {

		if (replyEntries == null) return null;
		return replyEntries;
	}

	/**
	 * Scans the list for the first entry whose photo id equals photoId and returns its position.
	 * Returns -1 when the list is null, empty or has no match. Unlike findReply, it does not
	 * reject ids below 1.
	 */
	public int indexOfReply(long photoId) {

		int intIndex = -1;
		ReplyEntry replyEntry = null;

		if ((replyEntries == null) || (replyEntries.size() < 1)) {
			intIndex = -1;

		} else {
			int itemCount = replyEntries.size();
			for (int i = 0; i < itemCount; i ++) {
				replyEntry = (ReplyEntry) replyEntries.get(i);
				if (replyEntry.getPhotoId() == photoId) {
					intIndex = i;
					break;
				}
			}

		}

		return intIndex;
	}

	/**
	 * Returns the first entry with the given photo id, or null. Ids below 1 are never looked up,
	 * so replaceReplyEntry treats such entries as new every time.
	 */
	public ReplyEntry findReply(long photoId) {

		ReplyEntry replyEntry = null;

		if (photoId < 1) {
			replyEntry = null;

		} else if ((replyEntries == null) || (replyEntries.size() < 1)) {
			replyEntry = null;

		} else {
			for (Iterator replyIterator = replyEntries.iterator(); replyIterator.hasNext();) {
				replyEntry = (ReplyEntry) replyIterator.next();
				if (replyEntry.getPhotoId() == photoId) break;
			}

			// When the loop ends without a match, replyEntry still holds the last element, so this
			// check turns that case into null.
			if ((replyEntry != null) && (replyEntry.getPhotoId() != photoId)) replyEntry = null;
		}

		return replyEntry;
	}

	/**
	 * Null or empty input leaves the list unchanged. An exception from one item ends the loop, so
	 * later items in itemArray are not applied.
	 */
	public void replaceReplyEntries(ArrayList itemArray) {

		if ((itemArray != null) && (itemArray.size() >= 1)) {

			if (replyEntries == null)
				replyEntries = new ArrayList();

			try {
				ReplyEntry replyEntry = null;
				for (Iterator replyIterator = itemArray.iterator(); replyIterator.hasNext();) {
					replyEntry = (ReplyEntry) replyIterator.next();
					replaceReplyEntry(replyEntry);
				}
			} catch (Exception e) {
				Log.e("AlbumAgent", "replaceReplyEntry()");
			}
		}

	}

	/**
	 * Upsert keyed by photo id. The minimum id is updated before the lookup, so it counts the
	 * entry even if the add or merge then fails. Example: with entries for ids 5 and 9, an
	 * incoming id 9 is merged into the stored entry, while id 12 is appended and the list sorted
	 * again.
	 */
	public void replaceReplyEntry(ReplyEntry replyEntry) {

		if (replyEntry == null) {
			return;
		}

		updateMinReplyId(replyEntry.getPhotoId());

		try {
			ReplyEntry replyItem = null;
			replyItem = findReply(replyEntry.getPhotoId());

			if (replyItem == null) {
				addReplyEntry(replyEntry);
			} else {
				modifyReplyEntry(replyItem, replyEntry);
			}
		} catch (Exception e) {
			Log.e("AlbumAgent", "replaceReplyEntry()");
		}
	}

	/**
	 * Appends the entry and then sorts the whole list, so each add costs a full sort. The method
	 * is synchronized on this agent instance.
	 */
	private synchronized void addReplyEntry(ReplyEntry replyEntry) {

		if (replyEntry == null) {
			return;
		}

		try {
			if (replyEntries == null) {
				replyEntries = new ArrayList();
			}

			replyEntries.add(replyEntry);

			if ((replyEntries != null) && (replyEntries.size() > 0)) {
				ComparatorFactory factory = new ComparatorFactory();
				Comparator comparator = factory.createComparator(101);
				Collections.sort(replyEntries, comparator);
			}
		} catch (Exception e) {
			Log.e("AlbumAgent", "addReplyEntry()");
		}
	}

	/**
	 * Overwrites the stored entry's fields in place with the incoming ones. targetEntry is the
	 * object findReply returned, so the list already holds it, and the set below puts the same
	 * object back at its index.
	 */
	private synchronized void modifyReplyEntry(ReplyEntry targetEntry,
			ReplyEntry sourceEntry) {

		if (sourceEntry == null) {
			return;
		}

		if (replyEntries == null)
			replyEntries = new ArrayList();

		try {
			targetEntry.setReplyId(sourceEntry.getReplyId());
			targetEntry.setAlbumId(sourceEntry.getAlbumId());
			targetEntry.setRootId(sourceEntry.getRootId());
			targetEntry.setPhotoId(sourceEntry.getPhotoId());
			targetEntry.setGroupId(sourceEntry.getGroupId());
			targetEntry.setContent(sourceEntry.getContent());
			targetEntry.setUpdatedTime(sourceEntry.getUpdatedTime());
			targetEntry.setWrittenTime(sourceEntry.getWrittenTime());
			targetEntry.setStatus(sourceEntry.getStatus());
			targetEntry.setWriterId(sourceEntry.getWriterId());
			targetEntry.setWriterName(sourceEntry.getWriterName());
			targetEntry.setPhotoJson(sourceEntry.getPhotoJson());
			targetEntry.setParentId(sourceEntry.getParentId());
			targetEntry.setParentName(sourceEntry.getParentName());
			targetEntry.setProfileImage(sourceEntry.getProfileImage());
			targetEntry.setMemo(sourceEntry.getMemo());

			// The list is sorted again after the copy, the same way addReplyEntry does, so its
			// order reflects the updated values.
			int intIndex = indexOfReply(targetEntry.getPhotoId());
			if (intIndex >= 0) {
				replyEntries.set(intIndex, targetEntry);

				if ((replyEntries != null) && (replyEntries.size() > 0)) {
					ComparatorFactory factory = new ComparatorFactory();
					Comparator comparator = factory.createComparator(101);
					Collections.sort(replyEntries, comparator);
				}
			}
		} catch (Exception e) {
			Log.e("AlbumAgent", "modifyReplyEntry()");
		}
	}

	public long getMinReplyId() {

		return minReplyId;
	}

	/**
	 * Keeps the smallest photo id passed in, with 0 meaning none yet. Trace: 0 then 50 gives 50,
	 * then 30 gives 30, then 70 leaves 30. Passing 0 sets it back to 0, after which the next id is
	 * taken as is.
	 */
	public void updateMinReplyId(long photoId) {

		if ((minReplyId == 0) || (minReplyId > photoId)) {
			minReplyId = photoId;
		}
	}

	/**
	 * Maps reaction codes 1 to 5 to their string resources. Any other code, or a failed resource
	 * lookup, returns an empty string.
	 */
	public String getReactionText(Context context, int code) {

		String result = "";

		switch (code) {
		case 1:
			try {
				result = context.getResources().
						getString(R.string.reply_txt_reaction_comment_01);
			} catch (Exception e) {
				Log.e("AlbumAgent", "makeupReactionText()");
			}
			break;
		case 2:
			try {
				result = context.getResources().
						getString(R.string.reply_txt_reaction_comment_02);
			} catch (Exception e) {
				Log.e("AlbumAgent", "makeupReactionText()");
			}
			break;
		case 3:
			try {
				result = context.getResources().
						getString(R.string.reply_txt_reaction_comment_03);
			} catch (Exception e) {
				Log.e("AlbumAgent", "makeupReactionText()");
			}
			break;
		case 4:
			try {
				result = context.getResources().
						getString(R.string.reply_txt_reaction_comment_04);
			} catch (Exception e) {
				Log.e("AlbumAgent", "makeupReactionText()");
			}
			break;
		case 5:
			try {
				result = context.getResources().
						getString(R.string.reply_txt_reaction_comment_05);
			} catch (Exception e) {
				Log.e("AlbumAgent", "makeupReactionText()");
			}
			break;
		}

		return result;
	}

	/**
	 * Same as the four-argument form with comment id 0.
	 */
	public void startPhotoActivity(Activity activity,
			long friendId, long photoId) {

		startPhotoActivity(activity, friendId, photoId, 0);
	}

	/**
	 * Opens AlbumPhotoActivity with the friend, photo and comment ids as long extras. The caller
	 * gets the result in onActivityResult under request code 151.
	 */
	public void startPhotoActivity(Activity activity,
			long friendId, long photoId, long commentId) {

		Bundle bundle = new Bundle();
		bundle.putLong("extra_line_id", friendId);
		bundle.putLong("extra_target_mid", photoId);
		bundle.putLong("extra_reply_id", commentId);

		Intent intent = new Intent(activity, AlbumPhotoActivity.class);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 151);
	}

	/**
	 * path_localImage must not be null, since equals is called on it. An empty path shows a short
	 * toast instead of opening AlbumPhotoAddActivity. Otherwise the path is passed as an extra and
	 * the result returns under request code 152.
	 */
	public void startPhotoAddActivity(Activity activity, String path_localImage) {

		if (path_localImage.equals("")) {
			TalkUtils.showShortToast("사진 선택이 잘못되었습니다.");
		} else {

			Intent intent = new Intent(activity, AlbumPhotoAddActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("extra_photo_image_path", path_localImage);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 152);
		}
	}

	/**
	 * Started without a request code, so no result comes back to the caller.
	 */
	public void startImageViewActivity(Activity activity, String title, String imagePath) {

		Intent intent = new Intent(activity, AlbumImageViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("extra_photo_owner", title);
		bundle.putString("extra_photo_image_path", imagePath);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Same as the four-argument form with comment id 0.
	 */
	public void startGuestBookActivity(Activity activity,
			long friendId, long photoId) {

		startGuestBookActivity(activity, friendId, photoId, 0);
	}

	/**
	 * Uses the same extra keys as startPhotoActivity but opens GuestBookActivity with request code
	 * 161.
	 */
	public void startGuestBookActivity(Activity activity,
			long friendId, long photoId, long commentId) {

		Bundle bundle = new Bundle();
		bundle.putLong("extra_line_id", friendId);
		bundle.putLong("extra_target_mid", photoId);
		bundle.putLong("extra_reply_id", commentId);

		Intent intent = new Intent(activity, GuestBookActivity.class);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 161);
	}

	/**
	 * Parses a response whose albumList array holds album objects. Returns null for null input or
	 * unreadable top-level JSON, and an empty list when albumList is absent. Items that are not
	 * objects, or that parseAlbumEntry rejects, are skipped.
	 */
	public ArrayList parseAlbumEntries(String albumJson) {

		if (albumJson == null)
			return null;

		long reqMid = 0;
		long tgtMid = 0;
		long lastLineId = 0;
		org.json.JSONArray albumArray = new org.json.JSONArray();
		JSONObject albumObject = null;
		try {
			albumObject = new JSONObject(albumJson);

			if (albumObject.has("reqMid"))
				reqMid = albumObject.getLong("reqMid");
			if (albumObject.has("tgtMid"))
				tgtMid = albumObject.getLong("tgtMid");
			if (albumObject.has("lastLineId"))
				lastLineId = albumObject.getLong("lastLineId");

			if (albumObject.has("albumList"))
				albumArray = albumObject.getJSONArray("albumList");
		} catch (org.json.JSONException e2) {
			Log.e("AlbumAgent", "parseJson2AlAlbumEntry()");
			return null;
		}

		AlbumEntry albumEntry = null;
		ArrayList albumArrayList = new ArrayList();
		for (int i = 0; i < albumArray.length(); i ++) {
			albumObject = null;
			try {
				albumObject = albumArray.getJSONObject(i);
			} catch (org.json.JSONException e2) {
				Log.e("AlbumAgent", "parseJson2AlAlbumEntry()");
				continue;
			}

			albumEntry = parseAlbumEntry(albumObject);

			// Positive top-level values override each entry's own. For example, reqMid 7 at the
			// top sets photo id 7 on all entries; tgtMid becomes the cover id and lastLineId the
			// owner id. A zero or missing value keeps each entry's parsed value.
			if (albumEntry != null) {
				if (reqMid > 0) albumEntry.setPhotoId(reqMid);
				if (tgtMid > 0) albumEntry.setCoverId(tgtMid);
				if (lastLineId > 0) albumEntry.setOwnerId(lastLineId);
				albumArrayList.add(albumEntry);
			}
		}

		return albumArrayList;
	}

	/**
	 * Server keys map onto setters exactly as written, for example rplCount to setReplyCount and
	 * to setPhotoType. Missing keys keep 0 or "". A value that cannot be read as a number
	 * drops the whole entry (null).
	 */
	public AlbumEntry parseAlbumEntry(JSONObject entryObject) {

		if (entryObject == null) {
			return null;
		}


		AlbumEntry albumEntry = null;
		long lineId = 0;
		long reqMid = 0;
		long tgtMid = 0;
		String boardText = "";
		long insertTime = 0;
		long updateTime = 0;
		int rplCount = 0;
		int viewCount = 0;
		int imageCount = 0;
		String dgtImage = "";
		String imageName = "";
		String boardJson = "";
		try {
			if (entryObject.has("lineId"))
				lineId = entryObject.getLong("lineId");
			if (entryObject.has("reqMid"))
				reqMid = entryObject.getLong("reqMid");
			if (entryObject.has("tgtMid"))
				tgtMid = entryObject.getLong("tgtMid");
			if (entryObject.has("boardText"))
				boardText = entryObject.getString("boardText");
			if (entryObject.has("insertTime"))
				insertTime = entryObject.getLong("insertTime");
			if (entryObject.has("updateTime"))
				updateTime = entryObject.getLong("updateTime");
			if (entryObject.has("rplCount"))
				rplCount = entryObject.getInt("rplCount");
			if (entryObject.has("viewCount"))
				viewCount = entryObject.getInt("viewCount");
			if (entryObject.has("imageCount"))
				imageCount = entryObject.getInt("imageCount");
			if (entryObject.has("dgtImage"))
				dgtImage = entryObject.getString("dgtImage");
			if (entryObject.has("imageName"))
				imageName = entryObject.getString("imageName");
			if (entryObject.has("boardJson"))
				boardJson = entryObject.getString("boardJson");
		} catch (JSONException e) {
			Log.e("AlbumAgent", "parseJson2AlbumEntry()");
			return null;
		}

		// The entry is built only after every read has succeeded, so a partly filled object is
		// never returned.
		albumEntry = new AlbumEntry();

		albumEntry.setAlbumId(lineId);
		albumEntry.setPhotoId(reqMid);
		albumEntry.setCoverId(tgtMid);
		albumEntry.setTitle(boardText);
		albumEntry.setCreatedTime(insertTime);
		albumEntry.setReplyCount(rplCount);
		albumEntry.setPhotoType(rplCount);
		albumEntry.setSortOrder(viewCount);
		albumEntry.setStatus(imageCount);
		albumEntry.setPhotoJson(dgtImage);
		albumEntry.setFaceJson(imageName);
		albumEntry.setMemo(boardJson);

		return albumEntry;
	}

	/**
	 * Profile fields come from simpleProfile and album fields from albumDetail. Replies come from
	 * the whole JSON through FriendAgent.parseSchoolList. Without albumDetail the result is null.
	 */
	public AlbumPhoto parseAlbumDetailEntry(String albumJson) {

		if (albumJson == null) {
			return null;
		}

		AlbumPhoto detailEntry = new AlbumPhoto();

		long midKey = 0;
		String memberName = "";
		String memberTalk = "";
		int friendType = 0;
		String myImageName = "";
		ArrayList replies = null;
		JSONObject albumObject2 = null;
		JSONObject albumObject3 = null;
		try {
			albumObject2 = new JSONObject(albumJson);

			if (albumObject2.has("simpleProfile")) {
				JSONObject profileObject = albumObject2.getJSONObject("simpleProfile");

				if (profileObject.has("midKey"))
					midKey = profileObject.getLong("midKey");
				if (profileObject.has("memberName"))
					memberName = profileObject.getString("memberName");
				if (profileObject.has("memberTalk"))
					memberTalk = profileObject.getString("memberTalk");
				if (profileObject.has("friendType"))
					friendType = profileObject.getInt("friendType");
				if (profileObject.has("imageName"))
					myImageName = profileObject.getString("imageName");
			}

			// Runs before albumDetail is read, so a response without albumDetail still goes
			// through reply parsing before null is returned.
			replies = FriendAgent.parseSchoolList(albumJson);

			if (albumObject2.has("albumDetail"))
				albumObject3 = albumObject2.getJSONObject("albumDetail");
		} catch (JSONException e) {
			Log.e("AlbumAgent", "parseJson2AlbumDetailEntry()");
			return null;
		}

		AlbumEntry albumEntry = null;
		// albumObject3 stays null when albumDetail is missing, and parseAlbumEntry returns null
		// for a null object; that is how the null result arises.
		albumEntry = parseAlbumEntry(albumObject3);

		if (albumEntry == null) {
			Log.e("AlbumAgent", "parseJson2AlbumDetailEntry()");
			return null;
		}

		detailEntry.setAlbumId2(midKey);
		detailEntry.setName(memberName);
		detailEntry.setDescription(memberTalk);
		detailEntry.setType(friendType);
		detailEntry.setReplies(replies);
		// The face json here is the profile's imageName. The album's own imageName, which
		// parseAlbumEntry stores as face json, is not copied below.
		detailEntry.setFaceJson(myImageName);

		detailEntry.setAlbumId(albumEntry.getAlbumId());
		detailEntry.setPhotoId(albumEntry.getPhotoId());
		detailEntry.setCoverId(albumEntry.getCoverId());
		detailEntry.setTitle(albumEntry.getTitle());
		detailEntry.setCreatedTime(albumEntry.getCreatedTime());
		detailEntry.setReplyCount(albumEntry.getReplyCount());
		detailEntry.setPhotoType(albumEntry.getPhotoType());
		detailEntry.setSortOrder(albumEntry.getSortOrder());
		detailEntry.setStatus(albumEntry.getStatus());
		detailEntry.setPhotoJson(albumEntry.getPhotoJson());
		detailEntry.setMemo(albumEntry.getMemo());
		return detailEntry;
	}

	/**
	 * Same shape as parseAlbumEntries, but reads albumReplyList. Returns null for null or
	 * unreadable top-level JSON and an empty list when albumReplyList is absent. Items that fail
	 * are skipped.
	 */
	public ArrayList parseReplyEntries(String albumJson) {

		if (albumJson == null)
			return null;

		long lineId = 0;
		long reqMid = 0;
		long tgtMid = 0;
		long lastRplId = 0;
		org.json.JSONArray replyArray = new org.json.JSONArray();
		JSONObject replyObject = null;
		try {
			replyObject = new JSONObject(albumJson);

			if (replyObject.has("lineId"))
				lineId = replyObject.getLong("lineId");
			if (replyObject.has("reqMid"))
				reqMid = replyObject.getLong("reqMid");
			if (replyObject.has("tgtMid"))
				tgtMid = replyObject.getLong("tgtMid");
			if (replyObject.has("lastRplId"))
				lastRplId = replyObject.getLong("lastRplId");

			if (replyObject.has("albumReplyList"))
				replyArray = replyObject.getJSONArray("albumReplyList");
		} catch (org.json.JSONException e4) {
			Log.e("AlbumAgent", "parseJson2AlReplyEntry()");
			return null;
		}

		ReplyEntry replyEntry = null;
		ArrayList replyArrayList = new ArrayList();
		for (int i = 0; i < replyArray.length(); i ++) {
			replyObject = null;
			try {
				replyObject = replyArray.getJSONObject(i);
			} catch (org.json.JSONException e4) {
				Log.e("AlbumAgent", "parseJson2AlReplyEntry()");
				continue;
			}

			replyEntry = parseReplyEntry(replyObject);

			// Positive top-level lineId, reqMid, tgtMid and lastRplId override each reply's reply
			// id, album id, root id and group id. For example, lastRplId 40 gives every reply
			// group id 40.
			if (replyEntry != null) {
				if (lineId > 0)
					replyEntry.setReplyId(lineId);
				if (reqMid > 0)
					replyEntry.setAlbumId(reqMid);
				if (tgtMid > 0)
					replyEntry.setRootId(tgtMid);
				if (lastRplId > 0)
					replyEntry.setGroupId(lastRplId);

				replyArrayList.add(replyEntry);
			}
		}

		return replyArrayList;
	}

	/**
	 * Builds one ReplyEntry from a reply object. Any JSON error, including one in the nested user
	 * or rplJson data, drops the whole reply and returns null. Missing keys keep 0 or empty
	 * strings.
	 */
	public ReplyEntry parseReplyEntry(JSONObject entryObject) {

		if (entryObject == null) {
			return null;
		}

		ReplyEntry replyEntry = null;
		long lineId = 0;
		long reqMid = 0;
		long tgtMid = 0;
		long rplId = 0;
		long lastRplId = 0;
		String rplTxt = "";
		long insertTime = 0;
		long updateTime = 0;
		int delFlag = 0;
		long replyUserId = 0;
		String replyUserName = "";
		String replyUserImage = "";
		long targetUserId = 0;
		String targetUserName = "";
		String targetUserImage = "";
		String replyJson = "";
		int replyType = 0;
		try {
			if (entryObject.has("lineId"))
				lineId = entryObject.getLong("lineId");
			if (entryObject.has("reqMid"))
				reqMid = entryObject.getLong("reqMid");
			if (entryObject.has("tgtMid"))
				tgtMid = entryObject.getLong("tgtMid");
			if (entryObject.has("rplId"))
				rplId = entryObject.getLong("rplId");
			if (entryObject.has("lastRplId"))
				lastRplId = entryObject.getLong("lastRplId");
			if (entryObject.has("rplTxt"))
				rplTxt = entryObject.getString("rplTxt");
			if (entryObject.has("insertTime"))
				insertTime = entryObject.getLong("insertTime");
			if (entryObject.has("updateTime"))
				updateTime = entryObject.getLong("updateTime");
			if (entryObject.has("delFlag"))
				delFlag = entryObject.getInt("delFlag");

			if (entryObject.has("rplUser")) {
				// rplUser is read as text and parsed again as a JSON array. Only its first element
				// is used, and an empty array leaves the writer fields at their defaults.
				String rplUserJson = entryObject.getString("rplUser");
				JSONArray userArray = new JSONArray(rplUserJson);

				if (userArray.length() > 0) {
					JSONObject userObject = userArray.getJSONObject(0);

					if (userObject.has("midKey"))
						replyUserId = userObject.getLong("midKey");
					if (userObject.has("memberName"))
						replyUserName = userObject.getString("memberName");
					if (userObject.has("imageName"))
						replyUserImage = userObject.getString("imageName");
				}
			}

			if (entryObject.has("rplTgtUser")) {
				// Same handling as rplUser, but it fills the parent id, name and profile image.
				String rplTgtUserJson = entryObject.getString("rplTgtUser");
				JSONArray targetArray = new JSONArray(rplTgtUserJson);

				if (targetArray.length() > 0) {
					JSONObject targetObject = targetArray.getJSONObject(0);

					if (targetObject.has("midKey"))
						targetUserId = targetObject.getLong("midKey");
					if (targetObject.has("memberName"))
						targetUserName = targetObject.getString("memberName");
					if (targetObject.has("imageName"))
						targetUserImage = targetObject.getString("imageName");
				}
			}

			if (entryObject.has("rplJson")) {
				replyJson = entryObject.getString("rplJson");

				// A blank rplJson leaves the mode at 0. Non-blank text must parse as a JSON
				// object, or the reply is dropped. The raw text is still stored as the memo.
				if ((replyJson != null) && (!replyJson.trim().equals(""))) {
					JSONObject replyObject = new JSONObject(replyJson);

					if (replyObject.has("rplType"))
						replyType = replyObject.getInt("rplType");
				}
			}

		} catch (JSONException e) {
			Log.e("AlbumAgent", "parseJson2ReplyEntry()");
			return null;
		}

		replyEntry = new ReplyEntry();

		replyEntry.setReplyId(lineId);
		replyEntry.setAlbumId(reqMid);
		replyEntry.setRootId(tgtMid);
		// rplId becomes the photo id, which is the key that findReply, indexOfReply and
		// replaceReplyEntry match on.
		replyEntry.setPhotoId(rplId);
		replyEntry.setMode(replyType);
		replyEntry.setGroupId(lastRplId);
		replyEntry.setContent(rplTxt);
		// insertTime is stored as the updated time and updateTime as the written time.
		// modifyReplyEntry copies them in the same pairing.
		replyEntry.setUpdatedTime(insertTime);
		replyEntry.setWrittenTime(updateTime);
		replyEntry.setStatus(delFlag);
		replyEntry.setWriterId(replyUserId);
		replyEntry.setWriterName(replyUserName);
		replyEntry.setPhotoJson(replyUserImage);
		replyEntry.setParentId(targetUserId);
		replyEntry.setParentName(targetUserName);
		replyEntry.setProfileImage(targetUserImage);
		replyEntry.setMemo(replyJson);

		return replyEntry;
	}
}
