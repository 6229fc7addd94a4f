package kr.co.sylatra.member.openaddress.model;

import java.util.ArrayList;

/**
 * Adds paging, search and display state to a profile. Unlike the parent, the title, subtitle and
 * keyword setters store null as given.
 */
public class OpenAddressMemberInfo extends OpenAddressProfile {
	
	/**
	 * This field is public, so it can be changed without going through setScore.
	 */
	public long score = 0;
	private int ownerType = 0;
	private int memberRole = 0;
	
	private int maxCount = 0;
	private int minCount = 0;
	private int pageIndex = 0;
	private int pageSize = 0;
	private int sortType = 0;
	private int viewMode = 0;
	private String keyword = "";	
	
	private long startTime = 0;		
	private long endTime = 0;
	private long totalCount = 0;
	
	private String title = "";
	private String subtitle = "";
	
	/**
	 * getItems hands out this live list, so callers' changes show up here. There is no setter, so
	 * the list object itself is never replaced.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * Starts as a fresh Paging, but setOptions can replace it with any value, including null.
	 */
	private Paging options = new Paging();
	

	
	public int getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(int ownerType) {
		this.ownerType = ownerType;
	}

	public int getMemberRole() {
		return memberRole;
	}
	
	public void setMemberRole(int memberRole) {
		this.memberRole = memberRole;
	}
	
	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public int getMinCount() {
		return minCount;
	}

	public void setMinCount(int minCount) {
		this.minCount = minCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getStartTime() {
		return startTime;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public ArrayList getItems() {
		return items;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public long getScore() {
		return score;
	}

	public void setScore(long score) {
		this.score = score;
	}
	
	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}
	
	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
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
	public void setName(String name) { this.name = name; }
	public String getTalk() { return talk; }
	public void setTalk(String talk) { this.talk = talk; }
	public int getBirthYear() { return birthYear; }
	public void setBirthYear(int birthYear) { this.birthYear = birthYear; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone == null ? "" : phone; }
	public int getMemberFlag() { return memberFlag; }
	public void setMemberFlag(int memberFlag) { this.memberFlag = memberFlag; }
	public String getFacePathJson() { return getProfileJson(); }
	public void setFacePathJson(String json) { setProfileJson(json); }

	// Other names the callers use for the same columns.
	public int getLevel() { return entryType; }
	public void setLevel(int v) { entryType = v; }
	public long getSize() { return midKey; }
	public void setSize(long v) { midKey = v; }
	public long getMemberId() { return midKey; }
	public void setMemberId(long v) { midKey = v; }
	public long getMid() { return midKey; }
	public void setMid(long v) { midKey = v; }
	public long getUserId() { return midKey; }
	public void setUserId(long v) { midKey = v; }
	public void setOwnerId(long v) { midKey = v; }
	public String getZone() { return name; }
	public void setZone(String v) { name = v; }
	public String getMemberName() { return name; }
	public void setMemberName(String v) { name = v; }
	public String getDescription() { return talk; }
	public void setDescription(String v) { talk = v; }
	public String getMemberTalk() { return talk; }
	public void setMemberTalk(String v) { talk = v; }
	public int getStamp() { return birthYear; }
	public void setStamp(int v) { birthYear = v; }
	public void setBirthday(int v) { birthYear = v; }
	public String getDelay() { return phone; }
	public void setDelay(String v) { phone = v; }
	public void setPhoneNumber(String v) { phone = v; }
	public String getEncryptedKey() { return phone; }
	public int getDistance() { return memberFlag; }
	public void setDistance(int v) { memberFlag = v; }
	public void setImageName(String json) { setProfileJson(json); }
	public void setImagePath(String json) { setProfileJson(json); }
	public long getLineId() { return score; }
	public void setLineId(long v) { score = v; }
	public void setFriendType(int v) { ownerType = v; }
	public void setListType(int v) { ownerType = v; }
	public void setDeleteFlag(int v) { memberRole = v; }
	public void setAuthFlag(int v) { maxCount = v; }
	public int getSortIndex() { return maxCount; }
	public void setJoinFlag(int v) { minCount = v; }
	public int getAccessLevel() { return memberFlag; }
	public void setReqFlag(int v) { pageIndex = v; }
	public void setResFlag(int v) { pageSize = v; }
	public void setInviteFlag(int v) { sortType = v; }
	public void setPhoneOpenFlag(int v) { viewMode = v; }
	public void setCountyNumber(String v) { keyword = v; }
	public void setSchoolList(String v) { title = v; }
	public void setInsertTime(long v) { startTime = v; }
	public void setUpdateTime(long v) { endTime = v; }
	public void setAlbumUpdateTime(long v) { totalCount = v; }
	public void setToken(String v) { keyword = v; }

	/** Entry types are bit sets: the stored bits are kept and the new ones added. */
	public int mergeFlags(int a, int b) { return a | b; }

	// The profile screens use a member info as one school line of a member.
	private long schoolMapId = 0;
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
