package kr.co.sylatra.member.openaddress.model;

/**
 * Extends Filter with status, group, count and time fields; every field starts at 0 until set.
 */
public class OpenAddressItem extends Filter {
	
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
	 * Builds an item from an AddressInfo and always sets the new flag to 1. Some setters run more
	 * than once here, and the last call decides the field's value.
	 */
	public OpenAddressItem(AddressInfo p)
	{
		super();
		
		setStatus			(p.getKind());
		setNewFlag			(1);
		setEndTime			(p.getEndTime());
		setTime				(p.getTime());
		setCount		(p.getCount());
		setName			(p.getName());
		setSize			(p.getSize());
		setGroupId			(p.getLevel());
		setLastUpdate		(p.getAddress());
		setMemberCount	(p.getZone());
		setLastUpdate		(p.getPriority());
		setGroupId			(p.getRegion());
		setDistrict	(p.getDistrict());
		setGroupId			(p.getStamp());
		setStreet	(p.getStreet());
		setFlags		(p.getFlags());
		setMemberCount		(p.getPostal());
		setMemberCount	(p.getDistance());
		setLastUpdate	(p.getRating());
		setUnreadCount(p.getOffset());
	}
	
	public long getGroupId() {
		return groupId;
	}
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	public long getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(long memberCount) {
		this.memberCount = memberCount;
	}

	public long getLastUpdate() {
		return lastUpdate;
	}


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
}
