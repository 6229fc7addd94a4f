/*
 * Base profile with a priority that never reads below 1, string fields kept non-null and a profile
 * JSON string. The face-path methods read an image path out of that JSON. mergePriority ORs
 * several values into the stored priority.
 */
package kr.co.sylatra.member.openaddress.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenAddressProfile {
	
	private int priority = 0;
	private long updatedAt = 0;
	private String nickname = "";
	private String email = "";
	private int gender = 0;
	private String address = "";
	private String profileJson = "";
	private int permission = 0;
	
	public int getPriority() {
		// A stored 0 or negative value reads as 1, so mergePriority() with no arguments stores 0
		// but getPriority then gives 1.
		return priority >= 1 ? priority : 1;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname != null ? nickname : "";
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email != null ? email : "";
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address != null ? address : "";
	}

	public String getProfileJson() {
		return profileJson;
	}
	
	public boolean hasProfileJson() {
		// The field starts as "" and setProfileJson maps null to "", so this gives true however
		// the field has been set.
		return profileJson != null;
	}

	public String getFaceImagePath() { // 사용자 프로필 이미지
		String ret = "";
		if( profileJson != null ) {
			try {
				// A JSON object without an "image" key gives "".
				JSONObject json = new JSONObject( profileJson );
				{
					if(json.has("image"))
						ret = json.getString("image");
				}
			} catch(JSONException e) {
				Log.e("WpUserBaseEntry", "getFaceImagePath()");
				// Text that is not JSON is returned as is; "/a.jpg" comes back unchanged, and an
				// empty string comes back empty.
				ret = profileJson;
			}
		}
		return ret;
	}
	
	public String getFaceThumbPath() { // 사용자 프로필 썸네일
		String ret = "";
		if( profileJson != null ) {
			try {
				JSONObject json = new JSONObject( profileJson );
				{
					// The thumbnail sits under "thImage"; text that is not JSON is returned whole,
					// as in getFaceImagePath.
					if(json.has("thImage"))
						ret = json.getString("thImage");
				}
			} catch(JSONException e) {
				Log.e("WpUserBaseEntry", "getFaceThumbPath()");
				ret = profileJson;
			}
		}
		return ret;
	}
	
	public void setProfileJson(String profileJson) {
		this.profileJson = profileJson != null ? profileJson : "";
	}
	
	public int mergePriority( int... in_priority )
	{
		int ret = 0;
		
		// Each value is ORed in, so mergePriority(1, 4) stores and returns 5, and repeated values
		// add nothing: (4, 4) gives 4.
		for( int n : in_priority ) {
			ret = ret | n;
		}
		
		priority = ret;
		
		return ret;
	}
	
	public int getPermission() {
		return permission;
	}
	
	public void setPermission( int permission ) {
		this.permission = permission;
	}
}
