/*
 * Holds the state shared by the propose kinds: an id, a SimpleProfile, type, text, response type,
 * update time and image paths. Subclasses add group or detail data on top. ProposeParser creates
 * them and fills them through the setters. setJson is the only place the image paths are set, and
 * it derives them from a JSON string.
 */
package kr.co.sylatra.member.love.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ProposeBase {
	
	
	private long proposeId = 0;
	/**
	 * Null until set. ProposeParser sets it for group and plain proposes but not for
	 * ProposeDetail, which carries a MemberProfile of its own.
	 */
	private SimpleProfile simpleProfile = null;
	
	private int proposeType = 0;		// 프로포즈 타입
	private String proposeText = "";    // 프로포즈 내용
	private int responseType = 0;
	private long updateTime = 0;
	
	
	private String json = "";	// 사진경로
	private String image = "";	// 사진경로
	private String thumbImage = "";	// 사진경로
	
	
	
	
	public ProposeBase() {
	}
	
	
	
	public long getProposeId() {
		return proposeId;
	}
	
	
	
	public void setProposeId(long proposeId) {
		this.proposeId = proposeId;
	}

	
	
	public void setSimpleProfile(SimpleProfile simpleProfile) {
		this.simpleProfile = simpleProfile;
	}

	
	
	public SimpleProfile getSimpleProfile() {
		return simpleProfile;
	}

	
	
	public int getProposeType() {
		return proposeType;
	}
	
	
	
	public void setProposeType(int proposeType) {
		this.proposeType = proposeType;
	}
	
	
	
	public void setProposeText(String proposeText) {
		this.proposeText = proposeText;
	}
	
	
	
	public int getResponseType() {
		return responseType;
	}
	
	
	
	public void setResponseType(int responseType) {
		this.responseType = responseType;
	}
	
	
	
	public long getUpdateTime() {
		return updateTime;
	}
	
	
	
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	
	
	/**
	 * Takes image and thImage from the JSON when those keys are present and keeps the previous
	 * paths otherwise. On a parse error only the raw string changes, and the error is logged under
	 * the fixed tag ProposeData instead of a class tag.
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
			Log.e("ProposeData", "getPhotoImagePath()");
		}
	}
}
