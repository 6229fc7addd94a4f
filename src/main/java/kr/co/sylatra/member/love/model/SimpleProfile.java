/*
 * Holds the short profile attached to a group or plain propose: birthday, member flag, name, talk,
 * midKey and image paths. The parser copies fields in one by one through the setters. setJson
 * turns the imageName string into image and thumbnail paths by parsing it as JSON.
 */
package kr.co.sylatra.member.love.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleProfile {

	public static final String TAG = SimpleProfile.class.getSimpleName();
	
	
	private int birthday = 0;		// 생년월일
	private String json = "";		// 사진경로
	private String image = "";	// 사진경로
	private String thumbImage = "";	// 사진경로
	private int memberFlag = 0;		  // 회원등급
	private String memberName = "";   // 멤버이름
	private String memberTalk = ""; // 멤버톡
	/**
	 * Stays zero when the source simpleProfile object had no midKey key.
	 */
	private long midKey = 0;				// 멤버IDKEY
	private String memo = "";				// 메모
	private int matchingFlag = 0;		// 매칭여부
	private int extraFlag = 0;				// 추가옵션
	
	
	
	
	public SimpleProfile() {
	}
	
	
	
	public void setBirthday(int birthday) {
		this.birthday = birthday;
	}


	
	
	/**
	 * Parses the string as JSON. The keys image and thImage replace the paths only when present. A
	 * parse failure is logged and leaves the paths as they were, which is empty on a fresh object,
	 * while json still takes the new string.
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
	
	
	
	public void setMemberFlag(int memberFlag) {
		this.memberFlag = memberFlag;
	}
	
	
	
	public String getMemberName() {
		return memberName;
	}
	
	
	
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	
	
	
	public void setMemberTalk(String memberTalk) {
		this.memberTalk = memberTalk;
	}
	
	
	
	public long getMidKey() {
		return midKey;
	}
	
	
	
	public void setMidKey(long midKey) {
		this.midKey = midKey;
	}
}
