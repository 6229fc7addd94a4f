/*
 * Holds a member's profile fields. Text setters map null to an empty string, and the *Text setters
 * convert strings through TalkUtils.firstChar. getAge prefers a stored age over one derived from
 * birthYear. The two extract methods pull an image path out of the extraJson string and fall back
 * to the raw string when it does not parse as JSON.
 */
package kr.co.sylatra.member.talk.model;

import android.util.Log;

import java.util.Calendar;

import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberEntry
{
	private long	memberId = 0;
	private long	joinedAt = 0;
	private String	name = "";
	private int		gender = 0;
	private int		rank = 0;
	private int		grade = 0;
	private int		region = 0;
	private String	nickname = "";
	private long 	birthYear = 0;
	private int		cachedAge = 0;
	private int		point = 0;
	private int		count = 0;
	private String	introduction = "";
	private int		version = 0;
	private String 	extraJson = "";			// 확장 필드
	private String	imagePath = "";			// 이미지
	
	public long getMemberId() {
		return memberId;
	}
	public void setMemberId(long tp) {
		memberId = tp;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String tp) {
		name = (tp != null ? tp : "");
	}
	
	public long getJoinedAt() {
		return joinedAt;
	}
	public void setJoinedAt(long tp) {
		joinedAt = tp;
	}
	
	public int getGender() {
		return gender;
	}
	public void setGenderText(String tp) {
		gender = TalkUtils.firstChar(tp);
	}
	public void setGender(int tp) {
		gender = tp;
	}
	
	public int getRank() {
		return rank;
	}
	public void setRankText(String tp) {
		rank = TalkUtils.firstChar(tp);
	}
	public void setRank(int tp) {
		rank = tp;
	}
	
	public int getGrade() {
		return grade;
	}
	public void setGrade(int tp) {
		grade = tp;
	}
	
	public int getRegion() {
		return region;
	}
	public void setRegionText(String tp) {
		region = TalkUtils.firstChar(tp);
	}
	public void setRegion(int tp) {
		region = tp;
	}
	
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String tp) {
		nickname = (tp != null ? tp : "");
	}
	
	public long getBirthYear() {
		return birthYear;
	}
	public void setBirthYear(long tp) {
		birthYear = tp;
	}
	/**
	 * A positive cachedAge wins. Otherwise, when birthYear is positive, the result is the current
	 * calendar year minus birthYear. If neither is set, the result is 0.
	 */
	public int getAge() {
		int age = 0;
		// 저장된 나이 우선
		if (cachedAge > 0) {
			age = cachedAge;
		} else {
			// 출생연도로 계산
			if (birthYear >  0) {
				try {
					Calendar now = Calendar.getInstance();
					age = (int)(now.get(Calendar.YEAR) - birthYear);
				} catch (Exception e) {
					Log.e("MemberEntry", "getAge()");
				}
			}
		}
		return age;
	}
	
	public void setCachedAge(int tp) {
		cachedAge = tp;
	}
	
	public int getPoint() {
		return point;
	}
	public void setPoint(int tp) {
		point = tp;
	}
	
	public int getCount() {
		return count;
	}
	public void setCount(int tp) {
		count = tp;
	}
	
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String tp) {
		introduction = (tp != null ? tp : "");
	}
	
	public int getVersion() {
		return version;
	}
	public void setVersion(int tp) {
		version = tp;
	}
	
	public String getExtraJson() {
		return extraJson;
	}
	public void setExtraJson(String tp) {
		extraJson = (tp != null ? tp : "");
	}
	public String extractImagePath() 
	{
		if (extraJson == null) return "";
		else {
			String path = "";
			try {
				// If both keys are present, "image" wins because it is read second. With neither
				// key the result is an empty string. Text that fails to parse goes to the catch
				// block, which returns extraJson itself.
				JSONObject jsonObj = new JSONObject(extraJson);
				if (jsonObj.has("avatarImageName")) {
					path = jsonObj.getString("avatarImageName");
				}
				if (jsonObj.has("image")) {
					path = jsonObj.getString("image");
				}
			} catch (JSONException e) {
				Log.e("MemberEntry", "extractImagePathOnJson()");
				path = extraJson;	// JSON이 아니면 원본값 사용
			}
			return path;
		}
	}
	public String extractThumbPath() 
	{
		if (extraJson == null) return "";
		else {
			String path = "";
			try {
				// Uses the same precedence as extractImagePath with the thumbnail keys, so
				// "thImage" overrides "avatarImageTh".
				JSONObject jsonObj = new JSONObject(extraJson);
				if (jsonObj.has("avatarImageTh")) {
					path = jsonObj.getString("avatarImageTh");
				}
				if (jsonObj.has("thImage")) {
					path = jsonObj.getString("thImage");
				}
			} catch (JSONException e) {
				Log.e("MemberEntry", "extractThumbPathOnJson()");
				path = extraJson;	// JSON이 아니면 원본값 사용
			}
			return path;
		}
	}
	/**
	 * Stores the value as given, without the null-to-empty mapping the other text setters apply.
	 */
	public void setImagePath(String path) {
		imagePath = path;
	}
}
