/*
 * Group list entry on top of Filter. The AddressInfo constructor copies one group's values into
 * it. Several fields hold values whose names differ from the field, so getGroupId, getMemberCount
 * and getUnreadCount do not return what their names suggest. The many alias getters read a handful
 * of fields, so one setter feeds several names. A few extra fields hold the result of a create or
 * join request. String setters here store null as given.
 */
package kr.co.sylatra.member.openaddress.model;

public class OpenAddressItem extends Filter {
	
	/**
	 * Also read by getDeleteState and getChangeFlag.
	 */
	private int  status=0;
	private long groupId = 0;
	private long memberCount = 0;
	private long lastUpdate = 0;
	private long inviteCount = 0;
	private long unreadCount = 0;
	private long recentTime = 0;
	private long sortOrder = 0;
	
	public OpenAddressItem()
	{
		super();
	}
	
	/**
	 * Builds a group item from an AddressInfo (see AddressInfo for which field holds which column).
	 */
	public OpenAddressItem(AddressInfo p)
	{
		super();
		
		setStatus			(p.getDeleteFlag());
		setAdminLineId		(p.getAdminLineId());
		setAdminId			(p.getAdminMid());
		setAuthType		(p.getAuthType());
		setEmail			(p.getGroupEmail());
		setId				(p.getGroupId());
		setJoinType		(p.getJoinType());
		setKind			(p.getGroupKind());
		setMemberTotal		(p.getMemberCount());
		setName			(p.getGroupName());
		setText			(p.getGroupText());
		setLastUpdate		(p.getInsertTime());
		setMemberCount		(p.getUpdateTime());
		setFlags		(p.getFlags());
		setGroupId			(p.getNewTime());
		setUnreadCount(p.getOffset());
	}
	
	/**
	 * This reads the groupId field, which the AddressInfo constructor fills from the new time;
	 * getId, getGroupKey, getGroupNo and getSchoolMapId return the separate id field instead.
	 */
	public long getGroupId() {
		return groupId;
	}
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	/**
	 * This reads the memberCount field, which the AddressInfo constructor fills from the update
	 * time; getServerUpdateTime reads it too. The member total lives in memberTotal, read by
	 * getMemberTotal and getFriendTotal.
	 */
	public long getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(long memberCount) {
		this.memberCount = memberCount;
	}

	public long getLastUpdate() {
		return lastUpdate;
	}


	/**
	 * getInsertDate and getTime read the same field.
	 */
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	public long getInviteCount() {
		return inviteCount;
	}

	public void setInviteCount(long inviteCount) {
		this.inviteCount = inviteCount;
	}

	public long getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(long unreadCount) {
		this.unreadCount = unreadCount;
	}

	public long getRecentTime() {
		return recentTime;
	}

	public void setRecentTime(long m) {
		this.recentTime = m;
	}
	
	public long getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(long sortOrder) {
		this.sortOrder = sortOrder;
	}

	// wpgroup_1 columns that have no field above. The delete flag is the status, the new time the
	// group id field, the update time the member count field, the insert time the last update, the
	// join time the unread count, the attention time the invite count, the visit time the recent
	// time and the user update time the sort order (see OpenDbAgent.readGroup).
	private int entryType = 0;
	private long id = 0;
	private String name = "";
	private int type = 0;
	private String text = "";
	private int authType = 0;
	private int joinType = 0;
	private int kind = 0;
	private String email = "";
	private long adminId = 0;
	private long adminLineId = 0;
	private int memberTotal = 0;
	private String memberEmail = "";
	private String imagePath = "";
	private String json = "";

	public int getEntryType() { return entryType; }
	public void setEntryType(int v) { entryType = v; }
	public long getId() { return id; }
	public void setId(long v) { id = v; }
	public String getName() { return name; }
	/**
	 * Stores null as given, and so does setGroupName, which writes the same field.
	 */
	public void setName(String v) { name = v; }
	public int getType() { return type; }
	public void setType(int v) { type = v; }
	public String getText() { return text; }
	public void setText(String v) { text = v; }
	public int getAuthType() { return authType; }
	public void setAuthType(int v) { authType = v; }
	public int getJoinType() { return joinType; }
	public void setJoinType(int v) { joinType = v; }
	/**
	 * getGroupType and getItemType read this same field.
	 */
	public int getKind() { return kind; }
	public void setKind(int v) { kind = v; }
	public String getEmail() { return email; }
	/**
	 * setDomain writes this same field.
	 */
	public void setEmail(String v) { email = v; }
	public long getAdminId() { return adminId; }
	public void setAdminId(long v) { adminId = v; }
	public long getAdminLineId() { return adminLineId; }
	public void setAdminLineId(long v) { adminLineId = v; }
	public int getMemberTotal() { return memberTotal; }
	public void setMemberTotal(int v) { memberTotal = v; }
	public String getMemberEmail() { return memberEmail; }
	public void setMemberEmail(String v) { memberEmail = v; }
	public String getImagePath() { return imagePath; }
	public void setImagePath(String v) { imagePath = v; }
	public String getJson() { return json; }
	public void setJson(String v) { json = v; }

	// Other names the callers use for the group columns.
	public long getGroupKey() { return id; }
	public long getGroupNo() { return id; }
	public long getSchoolMapId() { return id; }
	public String getGroupName() { return name; }
	public void setGroupName(String v) { name = v; }
	public String getCompanyName() { return name; }
	public String getComment() { return text; }
	public void setDomain(String v) { email = v; }
	public int getGroupType() { return kind; }
	public int getItemType() { return kind; }
	/**
	 * getAuthStatus, getMembershipState and getState all return authType.
	 */
	public int getAuthStatus() { return authType; }
	public int getMembershipState() { return authType; }
	public int getState() { return authType; }
	public int getRequestType() { return joinType; }
	/**
	 * getOwnerId and getAdminUserId both return adminId, not adminLineId.
	 */
	public long getOwnerId() { return adminId; }
	public long getAdminUserId() { return adminId; }
	public int getFriendTotal() { return memberTotal; }
	public int getDeleteState() { return getStatus(); }
	public int getChangeFlag() { return getStatus(); }
	public long getInsertDate() { return getLastUpdate(); }
	public long getTime() { return getLastUpdate(); }
	public long getServerUpdateTime() { return getMemberCount(); }
	public long getVisitTime() { return getRecentTime(); }

	// Result of a create or join request, shown by the screen that sent it.
	private int inviteType = 0;
	public void setInviteType(int v) { inviteType = v; }
	private int resultCode = 0;
	/**
	 * setResultCode and setStatusCode write one field; setErrorMessage and setDescription likewise
	 * share errorMessage.
	 */
	public void setResultCode(int v) { resultCode = v; }
	public void setStatusCode(int v) { resultCode = v; }
	private String errorMessage = "";
	public void setErrorMessage(String v) { errorMessage = v; }
	public void setDescription(String v) { errorMessage = v; }
	private long elapsed = 0;
	public void setElapsed(long v) { elapsed = v; }
}
