/*
 * Holds one reply on an album photo: ids for the reply, album, root, photo, group, writer and
 * parent, plus text, times, status, mode, memo, profile image and a photo JSON blob. The string
 * setters replace null with an empty string. That lets AlbumReplyAdapter and the click listeners
 * trim and compare getWriterName and getContent without null checks.
 */
package kr.co.sylatra.member.album.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyEntry {

	private long replyId = 0L;
	private long albumId = 0L;
	private long rootId = 0L;
	private long photoId = 0L;
	/**
	 * Mode 1 makes AlbumReplyAdapter put the writer name in front of the content.
	 */
	private int mode = 0;
	private long groupId = 0;
	private String content = "";
	private long updatedTime = 0L;
	private long writtenTime = 0L;
	/**
	 * Status 1 marks a reply that the adapter shows as removed and that ReplyClickListener
	 * ignores.
	 */
	private int status = 0;
	private String memo = "";
	private long writerId = 0L;
	private String writerName = "";
	private String photoJson = "";
	/**
	 * Values below 1 mean the reply answers no one. From 1 up, the adapter shows a
	 * "To.<parentName> " prefix.
	 */
	private long parentId = 0L;
	private String parentName = "";
	private String profileImage = "";
	
	public long getReplyId() {
		return replyId;
	}
	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}
	public long getPhotoId() {
		return photoId;
	}
	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}
	/**
	 * The int field is widened to long on return, so a comparison such as getMode() == 1 still
	 * works.
	 */
	public long getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public long getGroupId() {
		return groupId;
	}
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	public long getAlbumId() {
		return albumId;
	}
	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}
	public long getRootId() {
		return rootId;
	}
	public void setRootId(long rootId) {
		this.rootId = rootId;
	}
	public long getWriterId() {
		return writerId;
	}
	public void setWriterId(long writerId) {
		this.writerId = writerId;
	}
	public String getWriterName() {
		return writerName;
	}
	public void setWriterName(String writerName) {
		if (writerName == null) writerName = "";
		this.writerName = writerName;
	}
	public long getParentId() {
		return parentId;
	}
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
	public String getParentName() {
		return parentName;
	}
	public void setParentName(String parentName) {
		if (parentName == null) parentName = "";
		this.parentName = parentName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		if (content == null) content = "";
		this.content = content;
	}
	public long getWrittenTime() {
		return writtenTime;
	}
	public void setWrittenTime(long writtenTime) {
		this.writtenTime = writtenTime;
	}
	public long getUpdatedTime() {
		return updatedTime;
	}
	public void setUpdatedTime(long updatedTime) {
		this.updatedTime = updatedTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getPhotoJson() {
		return photoJson;
	}
	/**
	 * Returns the "thImage" value from photoJson, an empty string for valid JSON without that key,
	 * and the raw photoJson when it does not parse, such as a bare path string.
	 */
	public String getPhotoThumbPath() {
		String result = "";
		if (photoJson == null) return result;
		try {
			JSONObject jobj = new JSONObject(photoJson);
			if (jobj.has("thImage")) {
				result = jobj.getString("thImage");
			}
		} catch (JSONException e) {
			// not JSON: use the raw value as the path
			Log.e( "ReplyEntry", "getPhotoThumbPath()");
			result = photoJson;
		}
		return result;
	}
	public void setPhotoJson(String photoJson) {
		if (photoJson == null) photoJson = "";
		this.photoJson = photoJson;
	}
	public String getProfileImage() {
		return profileImage;
	}
	public void setProfileImage(String profileImage) {
		if (profileImage == null) profileImage = "";
		this.profileImage = profileImage;
	}
	public String getMemo()
	{
		return this.memo;
	}
	public void setMemo(String memo)
	{
		if (memo == null) memo = "";
		this.memo = memo;
	}
	
}
