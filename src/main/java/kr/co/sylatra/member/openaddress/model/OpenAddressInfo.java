/*
 * Plain data holder for an address entry. Its getters return stored values, except that the level
 * never reads below 1, and the three string setters replace null with an empty string.
 */
package kr.co.sylatra.member.openaddress.model;

public class OpenAddressInfo {
	
	private int level=0;
	private long timestamp = 0;
	private long size = 0;
	private int kind = 0;
	private String name = "";
	private String address = "";
	private String phone = "";
	private int rank = 0;
	private int badgeCount = 0;
	
	public int getLevel() {
		// A stored 0 or negative level reads as 1; setLevel(-2) then getLevel() gives 1, while
		// setLevel(3) gives 3.
		return level >= 1 ? level : 1;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// null becomes "" so getName never returns null; setAddress and setPhone do the same.
		this.name = name != null ? name : "";
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address != null ? address : "";
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone != null ? phone : "";
	}
	
	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
	
	public int getBadgeCount() {
		return badgeCount;
	}

	public void setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
	}
}
