/*
 * Holds a member's detailed profile: flag, rank, name, talk, update time, matching flag and image
 * paths. No setter takes the image paths directly. setJson keeps the raw JSON string and pulls the
 * image and thumbnail paths out of it, so getThumbImage shows what the last parsable string
 * supplied.
 */
package kr.co.sylatra.member.love.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberProfile {

	/**
	 * Log tag, so parse errors here are logged under the class's simple name.
	 */
	public static final String TAG = MemberProfile.class.getSimpleName();
	
	
	private int flag = 0;
	private String json = "";	// 사진경로
	private String image = "";	// 사진경로
	private String thumbImage = "";	// 사진경로
	private int rank = 0;		// 등급
	private String name = "";	// 이름
	private String talk = ""; 	// 대화명
	private long updateTime = 0;
	private String memo = "";	 // 메모
	private int matchingFlag = 0;
	
	
	
	
	public MemberProfile() {
	}
	
	
	
	public int getFlag() {
		return flag;
	}
	
	
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	
	
	public String getJson() {
		return json;
	}



	
	
	/**
	 * Reads the keys image and thImage only when they are present. A missing key keeps the earlier
	 * path. A string that fails to parse is logged and changes only json, not the paths. For
	 * example {"thImage":"a.jpg"} sets thumbImage to a.jpg and leaves image unchanged.
	 */
	public void setJson(String json) {
		this.json = json;
		
		JSONObject object = null;

		try {
			object = new JSONObject(json);
			
			if(object.has("image"))
				image = object.getString("image");
			
			if(object.has("thImage"))
				thumbImage = object.getString("thImage");
			
		} catch (JSONException e) {
			Log.e(TAG, "getPhotoImagePath()");
		}
	}
	
	
	
	public String getThumbImage() {
		return this.thumbImage;
	}
	

	
	public int getRank() {
		return rank;
	}
	
	
	
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	
	
	public String getName() {
		return name;
	}
	
	
	
	public void setName(String name) {
		this.name = name;
	}
	
	
	
	public String getTalk() {
		return talk;
	}
	
	
	
	public void setTalk(String talk) {
		this.talk = talk;
	}
	
	
	
	public long getUpdateTime() {
		return updateTime;
	}
	
	
	
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	
	
	public String getMemo() {
		return memo;
	}
	
	
	
	public void setMatchingFlag(int matchingFlag) {
		this.matchingFlag = matchingFlag;
	}
	
	
	
	public int getMatchingFlag() {
		return matchingFlag;
	}
}
