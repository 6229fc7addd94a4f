package kr.co.sylatra.member.openaddress.model;

/**
 * Adds access, ordering, time and text fields to OpenAddressInfo. The nickname and memo setters
 * turn null into "", so their getters never return null.
 */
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
		this.nickname = nickname != null ? nickname : "";
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo != null ? memo : "";
	}
}
