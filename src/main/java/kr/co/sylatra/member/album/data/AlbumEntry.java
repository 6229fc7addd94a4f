/*
 * Holds one album item: its ids, title, creation time, reply count, type, sort order, status,
 * memo, and two JSON blobs for a photo and a face picture. The string setters turn null into an
 * empty string, so the matching getters never return null. The path getters parse the stored blob
 * on each call and read one key. When the blob is not valid JSON they return it unchanged, so a
 * plain path string works as well as a JSON object.
 */
package kr.co.sylatra.member.album.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumEntry {

	private long albumId = 0L;
	private long ownerId = 0L;
	private long photoId = 0L;
	private long coverId = 0L;
	private String title = "";
	private long createdTime = 0L;
	private long replyCount = 0L;
	private int photoType = 0;
	private int sortOrder = 0;
	private int status = 0;
	private String photoJson = "";
	private String faceJson = "";
	private String memo = "";

	public long getAlbumId()
	{
		return this.albumId;
	}
	public void setAlbumId(long albumId)
	{
		this.albumId = albumId;
	}
	public void setOwnerId(long ownerId)
	{
		this.ownerId = ownerId;
	}
	public long getPhotoId()
	{
		return this.photoId;
	}
	public void setPhotoId(long photoId)
	{
		this.photoId = photoId;
	}
	public long getCoverId()
	{
		return this.coverId;
	}
	public void setCoverId(long coverId)
	{
		this.coverId = coverId;
	}
	public String getTitle()
	{
		return this.title;
	}
	public void setTitle(String title)
	{
		if (title == null) title = "";
		this.title = title;
	}
	public long getReplyCount()
	{
		return this.replyCount;
	}
	public void setReplyCount(long replyCount)
	{
		this.replyCount = replyCount;
	}
	public long getCreatedTime()
	{
		return this.createdTime;
	}
	public void setCreatedTime(long createdTime)
	{
		this.createdTime = createdTime;
	}
	public int getPhotoType()
	{
		return this.photoType;
	}
	public void setPhotoType(int photoType)
	{
		this.photoType = photoType;
	}
	public int getSortOrder()
	{
		return this.sortOrder;
	}
	public void setSortOrder(int sortOrder)
	{
		this.sortOrder = sortOrder;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getPhotoJson()
	{
		return this.photoJson;
	}
	/**
	 * Example: {"image":"a/b.jpg","thImage":"a/t.jpg"} gives "a/b.jpg". Valid JSON without "image"
	 * gives an empty string. A bare a/b.jpg fails to parse and comes back as it is.
	 */
	public String getPhotoImagePath() {
		String result = "";
		if (photoJson == null) return result;
		try {
			JSONObject jobj = new JSONObject(photoJson);
			if (jobj.has("image")) {
				result = jobj.getString("image");
			}
		} catch (JSONException e) {
			// not JSON: use the raw value as the path
			Log.e( "AlbumEntry", "getPhotoImagePath()");
			result = photoJson;
		}
		return result;
	}
	/**
	 * Parses the same way as getPhotoImagePath but reads "thImage", so the example blob there
	 * gives "a/t.jpg".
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
			Log.e( "AlbumEntry", "getPhotoThumbPath()");
			result = photoJson;
		}
		return result;
	}
	public void setPhotoJson(String photoJson)
	{
		if (photoJson == null) photoJson = "";
		this.photoJson = photoJson;
	}
	/**
	 * Reads "thImage" from faceJson, falling back to the raw faceJson when it does not parse.
	 */
	public String getFaceThumbPath() {
		String result = "";
		if (faceJson == null) return result;
		try {
			JSONObject jobj = new JSONObject(faceJson);
			if (jobj.has("thImage")) {
				result = jobj.getString("thImage");
			}
		} catch (JSONException e) {
			// not JSON: use the raw value as the path
			Log.e( "AlbumEntry", "getFaceThumbPath()");
			result = faceJson;
		}
		return result;
	}
	public void setFaceJson(String faceJson)
	{
		if (faceJson == null) faceJson = "";
		this.faceJson = faceJson;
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
