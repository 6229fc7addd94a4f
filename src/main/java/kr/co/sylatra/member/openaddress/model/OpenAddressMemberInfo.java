/*
 * Member record built on OpenAddressProfile. It keeps request and invite flags, times, school and
 * group lists, an items list and paging options. Most of its methods are aliases: the member id,
 * name, talk and phone each answer to several names. Its name and phone are fields of this class,
 * while image data goes into the parent's profile JSON. A second block holds one school line, so
 * one object can also stand for a member's school entry.
 */
package kr.co.sylatra.member.openaddress.model;

import java.util.ArrayList;

/**
 * A member (one wpuser_1 row) on top of a profile. Unlike the parent, the schoolList, groupList
 * and countyNumber setters store null as given.
 */
public class OpenAddressMemberInfo extends OpenAddressProfile {
	
	/**
	 * This field is public, so it can be changed without going through setLineId.
	 */
	public long lineId = 0;
	/**
	 * setListType writes this field too.
	 */
	private int friendType = 0;
	private int deleteFlag = 0;
	
	/**
	 * getSortIndex reads this field.
	 */
	private int authFlag = 0;
	private int joinFlag = 0;
	private int reqFlag = 0;
	private int resFlag = 0;
	private int inviteFlag = 0;
	private int phoneOpenFlag = 0;
	/**
	 * setToken writes this field too, and neither it nor setCountyNumber replaces null.
	 */
	private String countyNumber = "";	
	
	private long insertTime = 0;		
	private long updateTime = 0;
	private long albumUpdateTime = 0;
	
	private String schoolList = "";
	private String groupList = "";
	
	/**
	 * There is no setter; getItems returns this list itself, so callers fill it in place.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * Starts as a new Paging. setOptions replaces it outright, including with null.
	 */
	private Paging options = new Paging();
	

	
	public int getFriendType() {
		return friendType;
	}

	public void setFriendType(int friendType) {
		this.friendType = friendType;
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}
	
	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	
	public int getAuthFlag() {
		return authFlag;
	}

	public void setAuthFlag(int authFlag) {
		this.authFlag = authFlag;
	}

	public int getJoinFlag() {
		return joinFlag;
	}

	public void setJoinFlag(int joinFlag) {
		this.joinFlag = joinFlag;
	}

	public int getReqFlag() {
		return reqFlag;
	}

	public void setReqFlag(int reqFlag) {
		this.reqFlag = reqFlag;
	}

	public int getResFlag() {
		return resFlag;
	}

	public void setResFlag(int resFlag) {
		this.resFlag = resFlag;
	}

	public int getInviteFlag() {
		return inviteFlag;
	}

	public void setInviteFlag(int inviteFlag) {
		this.inviteFlag = inviteFlag;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getInsertTime() {
		return insertTime;
	}
	
	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}
	
	public String getSchoolList() {
		return schoolList;
	}
	
	public void setSchoolList(String schoolList) {
		this.schoolList = schoolList;
	}
	
	public ArrayList getItems() {
		return items;
	}

	public String getGroupList() {
		return groupList;
	}

	public void setGroupList(String groupList) {
		this.groupList = groupList;
	}
	
	public long getLineId() {
		return lineId;
	}

	public void setLineId(long lineId) {
		this.lineId = lineId;
	}
	
	public int getPhoneOpenFlag() {
		return phoneOpenFlag;
	}

	public void setPhoneOpenFlag(int phoneOpenFlag) {
		this.phoneOpenFlag = phoneOpenFlag;
	}
	
	public String getCountyNumber() {
		return countyNumber;
	}

	public void setCountyNumber(String countyNumber) {
		this.countyNumber = countyNumber;
	}
	
	public long getAlbumUpdateTime() {
		return albumUpdateTime;
	}

	public void setAlbumUpdateTime(long albumUpdateTime) {
		this.albumUpdateTime = albumUpdateTime;
	}

	public Paging getOptions() {
		return options;
	}

	public void setOptions(Paging options) {
		this.options = options;
	}

	// wpuser_1 columns that have no field above: entry type, midkey, name, talk, birth year, phone
	// and member flag. The face path JSON is the profile JSON of OpenAddressProfile.
	private int entryType = 0;
	/**
	 * midKey is read by getMemberId, getMid and getUserId, and written by setMemberId, setMid,
	 * setUserId and setOwnerId.
	 */
	private long midKey = 0;
	private String name = "";
	private String talk = "";
	private int birthYear = 0;
	private String phone = "";
	private int memberFlag = 0;

	public int getEntryType() { return entryType; }
	public void setEntryType(int entryType) { this.entryType = entryType; }
	public long getMidKey() { return midKey; }
	public void setMidKey(long midKey) { this.midKey = midKey; }
	public String getName() { return name; }
	/**
	 * Stores null as given. This name field is separate from the parent's nickname.
	 */
	public void setName(String name) { this.name = name; }
	public String getTalk() { return talk; }
	public void setTalk(String talk) { this.talk = talk; }
	public int getBirthYear() { return birthYear; }
	public void setBirthYear(int birthYear) { this.birthYear = birthYear; }
	public String getPhone() { return phone; }
	/**
	 * setPhone maps null to "", but setPhoneNumber stores it as given; getEncryptedKey reads the
	 * same field.
	 */
	public void setPhone(String phone) { this.phone = phone == null ? "" : phone; }
	public int getMemberFlag() { return memberFlag; }
	public void setMemberFlag(int memberFlag) { this.memberFlag = memberFlag; }
	/**
	 * Reads the parent's profile JSON. setFacePathJson, setImageName and setImagePath all write it
	 * through setProfileJson, which turns null into "".
	 */
	public String getFacePathJson() { return getProfileJson(); }
	public void setFacePathJson(String json) { setProfileJson(json); }

	// Other names the callers use for the same columns.
	public long getMemberId() { return midKey; }
	public void setMemberId(long v) { midKey = v; }
	public long getMid() { return midKey; }
	public void setMid(long v) { midKey = v; }
	public long getUserId() { return midKey; }
	public void setUserId(long v) { midKey = v; }
	public void setOwnerId(long v) { midKey = v; }
	public String getMemberName() { return name; }
	public void setMemberName(String v) { name = v; }
	/**
	 * getDescription and getMemberTalk both read talk.
	 */
	public String getDescription() { return talk; }
	public void setDescription(String v) { talk = v; }
	public String getMemberTalk() { return talk; }
	public void setMemberTalk(String v) { talk = v; }
	/**
	 * setBirthday writes birthYear.
	 */
	public void setBirthday(int v) { birthYear = v; }
	public void setPhoneNumber(String v) { phone = v; }
	public String getEncryptedKey() { return phone; }
	public void setImageName(String json) { setProfileJson(json); }
	public void setImagePath(String json) { setProfileJson(json); }
	public void setListType(int v) { friendType = v; }
	public int getSortIndex() { return authFlag; }
	/**
	 * getAccessLevel returns memberFlag, not a separate level.
	 */
	public int getAccessLevel() { return memberFlag; }
	public void setToken(String v) { countyNumber = v; }

	/** Entry types are bit sets: the stored bits are kept and the new ones added. */
	public int mergeFlags(int a, int b) { return a | b; }

	// The profile screens use a member info as one school line of a member.
	private long schoolMapId = 0;
	/**
	 * These school-line fields are separate from the member fields above; setYear, for example,
	 * leaves birthYear unchanged.
	 */
	private long schoolId = 0;
	private int schoolType = 0;
	private String shortName = "";
	private int friendCount = 0;
	private int memberCount = 0;
	private int year = 0;
	private long deptId = 0;
	private String deptName = "";
	private String deptShortName = "";
	public long getSchoolMapId() { return schoolMapId; }
	public void setSchoolMapId(long v) { schoolMapId = v; }
	public void setSchoolId(long v) { schoolId = v; }
	public int getSchoolType() { return schoolType; }
	public void setSchoolType(int v) { schoolType = v; }
	public void setShortName(String v) { shortName = v; }
	public void setFriendCount(int v) { friendCount = v; }
	public void setMemberCount(int v) { memberCount = v; }
	public void setYear(int v) { year = v; }
	public void setDeptId(long v) { deptId = v; }
	public void setDeptName(String v) { deptName = v; }
	public void setDeptShortName(String v) { deptShortName = v; }
}
