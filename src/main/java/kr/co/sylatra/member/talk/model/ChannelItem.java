package kr.co.sylatra.member.talk.model;

/**
 * One school or group offered as the channel of a new room (SchoolSelectActivity): its id is
 * the channel code, its name the channel name.
 */
public class ChannelItem
{
	private long	id = 0;
	private String	name = "";
	private String	address = "";
	private long	sortOrder = 0;

	public void setId(long tp) {
		id = tp;
	}
	public void setName(String tp) {
		name = tp;
	}
	public void setAddress(String tp) {
		address = tp;
	}
	public void setSortOrder(long tp) {
		sortOrder = tp;
	}
	public String getChannelName() {
		return name;
	}
	public int getChannelCode() {
		return (int) id;
	}
}
