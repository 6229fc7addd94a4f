/*
 * Holds one message record. Most fields can only be set: the only getters are for room id, status
 * and creation time.
 */
package kr.co.sylatra.member.talk.model;

import kr.co.sylatra.member.talk.general.TalkUtils;

public class MessageRecord
{
	private long   senderId = 0;
	private long	roomId = 0;
	private int		status = 0;
	private String	text = "";
	private long	createdAt = 0;
	private long	expireAt = 0;
	private String	body = "";
	private int		code = 0;
	private int		order = 0;
	private long	timestamp = 0;
	private String	extra = "";

	public MessageRecord()
	{
	}
	
	public void setSenderId(long tp) {
		senderId = tp;
	}
	public long getRoomId() {
		return roomId;
	}
	public void setRoomId(long tp) {
		roomId = tp;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int tp) {
		status = tp;
	}
	public void setText(String tp) {
		// setText, setExtra and setBody all map null to an empty string.
		text = (tp != null ? tp : "");
	}
	public void setTimestamp(long tp) {
		timestamp = tp;
	}
	public void setExtra(String tp) {
		extra = (tp != null ? tp : "");
	}
	public void setExpireAt(long tp) {
		expireAt = tp;
	}
	public void setBody(String tp) {
		body = (tp != null ? tp : "");
	}
	public void setCode(String tp) {
		// Takes a string and stores the int that TalkUtils.firstChar derives from it.
		code = TalkUtils.firstChar(tp);
	}
	public void setOrder(int tp) {
		order = tp;
	}
	public long getCreatedAt() {
		return createdAt;
	}
	public void setCreatedAt(long tp) {
		createdAt = tp;
	}
}
