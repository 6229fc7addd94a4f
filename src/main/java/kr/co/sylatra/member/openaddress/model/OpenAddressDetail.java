/*
 * Extends OpenAddressInfo with school-line columns and a friend's profile data. Most of its
 * methods are extra names for a few fields: one id, one map id, one type and several fields
 * inherited or declared here. A write under any name is therefore seen under all of its aliases.
 * Two overrides, getKind and getTimestamp, redirect parent getters to this class's own type and
 * map id. Only nickname, memo and name writes replace null with an empty string; the other string
 * setters store null as given.
 */
package kr.co.sylatra.member.openaddress.model;

public class OpenAddressDetail extends OpenAddressInfo {
	
	private int accessLevel = 0;	
	private int sortIndex = 0;
	private long expireTime = 0;		
	private long joinTime = 0;
	private String nickname = "";
	private String memo = "";
	
	public int getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(int accessLevel) {
		this.accessLevel = accessLevel;
	}

	public int getSortIndex() {
		return sortIndex;
	}
	
	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public long getJoinTime() {
		return joinTime;
	}
	
	public void setJoinTime(long joinTime) {
		this.joinTime = joinTime;
	}
	
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		// null becomes "" so getNickname never returns null; setMemo does the same, and so do the
		// department-name aliases that call these.
		this.nickname = nickname != null ? nickname : "";
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo != null ? memo : "";
	}

	// wpschool_1 columns that have no field above. The school year is the access level, the auth
	// flag the sort index, the line id the expire time, the department id the join time, the
	// department name the nickname and its short name the memo (see OpenDbAgent.readSchool).
	private int entryType = 0;
	private long mapId = 0;
	private long id = 0;
	private int type = 0;
	private String shortName = "";
	private String addressCode = "";
	private int friendCount = 0;
	private int memberCount = 0;

	public int getEntryType() { return entryType; }
	public void setEntryType(int v) { entryType = v; }
	public long getMapId() { return mapId; }
	public void setMapId(long v) { mapId = v; }
	public long getId() { return id; }
	public void setId(long v) { id = v; }
	public int getType() { return type; }
	public void setType(int v) { type = v; }
	public String getShortName() { return shortName; }
	/**
	 * Unlike nickname and memo, this keeps null as given, and so does setSchShortName.
	 */
	public void setShortName(String v) { shortName = v; }
	public String getAddressCode() { return addressCode; }
	public void setAddressCode(String v) { addressCode = v; }
	public int getFriendCount() { return friendCount; }
	public void setFriendCount(int v) { friendCount = v; }
	public int getMemberCount() { return memberCount; }
	public void setMemberCount(int v) { memberCount = v; }

	// Other names the callers use for the school line.
	public long getSchoolId() { return id; }
	/**
	 * id is shared by getSchoolId, getSchId, getPrimaryId, getGroupId, getMid and getRoomId, so
	 * setId, setSchoolId or setSchId changes what all six return.
	 */
	public void setSchoolId(long v) { id = v; }
	public long getSchId() { return id; }
	public void setSchId(long v) { id = v; }
	public long getPrimaryId() { return id; }
	public long getGroupId() { return id; }
	public long getMid() { return id; }
	public long getRoomId() { return id; }
	/**
	 * mapId is also what getCode, getSchoolCode, getRegisterId, getSecondaryId and the
	 * getTimestamp override return.
	 */
	public long getSchoolMapId() { return mapId; }
	public void setSchoolMapId(long v) { mapId = v; }
	public long getSchMapId() { return mapId; }
	public void setSchMapId(long v) { mapId = v; }
	public long getSecondaryId() { return mapId; }
	public long getRegisterId() { return mapId; }
	public long getCode() { return mapId; }
	public long getSchoolCode() { return mapId; }
	public int getSchoolType() { return type; }
	public void setSchoolType(int v) { type = v; }
	public int getSchType() { return type; }
	public void setSchType(int v) { type = v; }
	public int getAddressType() { return type; }
	/**
	 * The parent's kind field is not read here: after setKind(3) and setType(1), getKind() gives
	 * 1, even through an OpenAddressInfo reference.
	 */
	@Override
	public int getKind() { return type; }
	/**
	 * After setTimestamp(100) and setMapId(7), getTimestamp() gives 7, because the value stored by
	 * the parent setter is not read.
	 */
	@Override
	public long getTimestamp() { return mapId; }
	public int getTabType() { return type; }
	public int getCategory() { return type; }
	/**
	 * These name aliases go through the parent's setName, so a null school name is stored as "".
	 */
	public String getSchoolName() { return getName(); }
	public void setSchoolName(String v) { setName(v); }
	public void setSchName(String v) { setName(v); }
	public String getGroupName() { return getName(); }
	public String getTitle() { return getName(); }
	public String getDisplayName() { return getName(); }
	public void setSchShortName(String v) { shortName = v; }
	public String getText() { return shortName; }
	public void setSchFriendCnt(int v) { friendCount = v; }
	public int getSchoolmateCount() { return friendCount; }
	public void setSchMemberCnt(int v) { memberCount = v; }
	public int getAlumniCount() { return memberCount; }
	/**
	 * The year shares accessLevel, so setYear(2015) makes getAccessLevel() return 2015 as well.
	 */
	public int getYear() { return getAccessLevel(); }
	public void setYear(int v) { setAccessLevel(v); }
	public void setSchYear(int v) { setAccessLevel(v); }
	public int getEntranceYear() { return getAccessLevel(); }
	public void setAuthFlag(int v) { setSortIndex(v); }
	public int getAuthState() { return getSortIndex(); }
	public void setAuthState(int v) { setSortIndex(v); }
	public int getState() { return getSortIndex(); }
	public long getLineId() { return getExpireTime(); }
	public void setLineId(long v) { setExpireTime(v); }
	public long getTime() { return getExpireTime(); }
	public long getDeptId() { return getJoinTime(); }
	public void setDeptId(long v) { setJoinTime(v); }
	public void setSchDeptId(long v) { setJoinTime(v); }
	public String getDepartment() { return getNickname(); }
	public void setDeptName(String v) { setNickname(v); }
	public void setSchDeptName(String v) { setNickname(v); }
	public void setDeptShortName(String v) { setMemo(v); }
	public void setSchDeptShortName(String v) { setMemo(v); }

	// The friend profile screen keeps one member's profile in a detail.
	private long midKey = 0;
	private int friendType = 0;
	/**
	 * Starts as four zeros. getCounts returns this array itself, so writes into it change the
	 * detail, and setCounts keeps the array it is given.
	 */
	private int[] counts = new int[4];
	private int albumCount = 0;
	private String imageName = "";
	private int flags = 0;
	private String talk = "";
	private int memberFlag = 0;
	private int phoneOpenFlag = 0;
	private int count = 0;
	private int birthday = 0;
	private int schoolAuthFlag = 0;
	private int joinFlag = 0;
	private java.util.Vector<Long> schoolMapIds = new java.util.Vector<Long>();
	public long getMidKey() { return midKey; }
	public void setMidKey(long v) { midKey = v; }
	public long getMemberId() { return midKey; }
	public int getFriendType() { return friendType; }
	public void setFriendType(int v) { friendType = v; }
	public int[] getCounts() { return counts; }
	public void setCounts(int[] v) { counts = v; }
	public int getAlbumCount() { return albumCount; }
	public void setAlbumCount(int v) { albumCount = v; }
	/**
	 * getAlbumImage reads the same number as getAlbumCount.
	 */
	public int getAlbumImage() { return albumCount; }
	public String getImageName() { return imageName; }
	public void setImageName(String v) { imageName = v; }
	public int getFlags() { return flags; }
	public void setFlags(int v) { flags = v; }
	public String getTalk() { return talk; }
	public void setTalk(String v) { talk = v; }
	public int getMemberFlag() { return memberFlag; }
	public void setMemberFlag(int v) { memberFlag = v; }
	public int getPhoneOpenFlag() { return phoneOpenFlag; }
	public void setPhoneOpenFlag(int v) { phoneOpenFlag = v; }
	/**
	 * getStatus reads phoneOpenFlag.
	 */
	public int getStatus() { return phoneOpenFlag; }
	public int getCount() { return count; }
	public void setCount(int v) { count = v; }
	public void setBirthday(int v) { birthday = v; }
	public void setSchoolAuthFlag(int v) { schoolAuthFlag = v; }
	/**
	 * Only the exact value 1 counts; a flag of 2 gives false.
	 */
	public boolean isActive() { return schoolAuthFlag == 1; }
	public void setJoinFlag(int v) { joinFlag = v; }
	/**
	 * getContactFlag reads joinFlag.
	 */
	public int getContactFlag() { return joinFlag; }
	/**
	 * Returns the live Vector that joinValues reads, so ids added through it show up in the next
	 * join.
	 */
	public java.util.Vector<Long> getSchoolMapIds() { return schoolMapIds; }
	/** The school map ids joined with "|", e.g. "3|5|7". */
	public String joinValues() {
		// The separator goes before every value but the first, checked by the builder's length. An
		// empty vector gives an empty string, and a null element appends the text null.
		StringBuilder sb = new StringBuilder();
		for (Long l : schoolMapIds) { if (sb.length() > 0) sb.append("|"); sb.append(l); }
		return sb.toString();
	}
}
