/*
 * Models one chat room in the room list: title, counters, pin and mute settings, timestamps, and
 * the participant set. The participants are kept two ways, as a comma-separated id string and as a
 * list of MemberEntry objects. getMemberList rebuilds the string from the entries when the string
 * is empty, and getMemberIds and hasMember parse it again on every call. Read and seen times only
 * move forward. Several setters clamp or normalize input: null strings become empty, sequence
 * never drops below 1 and visibleLimit never below 0. The owner is looked up through UserAgent on
 * demand rather than stored as an object.
 */
package kr.co.sylatra.member.talk.model;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;

import kr.co.sylatra.member.talk.agent.UserAgent;
import kr.co.sylatra.member.talk.general.TalkUtils;

public class ChatRoom
{
	private long	roomNo = 0;				// 방번호
	private String	title = "";				// 제목
	private int		typeCode = 0;			// 방종류
	private int		capacity = 0;			// 방 인원
	private int		unreadCount = 0;		// 방 미독수
	private int		pinned = 0;				// 상단고정 여부
	private String	lastMessage = "";		// 최근 메시지
	private String	summary = "";			// 요약 메시지
	private Bitmap	roomImage = null;		// 방 이미지
	private int		sortOrder = 0;			// 정렬순서
	private int 	maxCount = 0;			// 최대인원
	private int		visibleLimit = 0;		// 표시 인원
	private String	memberList = "";		// 대화방 사용자목록
	/**
	 * Raw list that is expected to hold MemberEntry objects. buildMemberList casts each element,
	 * so an element of any other type throws ClassCastException.
	 */
	private ArrayList memberEntries = new ArrayList();

	private long	sequence = 0;			// 채팅 일련번호

	private long	lastReadTime = 0;		// 마지막 읽은 시간
	private long	lastSeenTime = 0;		// 마지막 확인한 시간
	private long	lastMessageTime = 0;	// 마지막 메시지 시간

	private String	lastText = "";			// 최종 메시지
	
	private int		roomKind = 0;			// 채팅방 유형
	private long	joinTime = 0;			// 채팅방 참여 시각
	private long	lastUpdate = 0;			// 채팅방 마지막 수정 시각
	private long	ownerId = 0;
	private String	inviteCode = "";		// 초대코드
	
	private long	syncTime = 0;
	private String	imagePath = "";
	private long 	muteUntil = 0;
	private long	pinnedAt = 0;			// 고정 설정 시각
	private long	readAt = 0;				// 읽기 기준 시각
	
	public int getUnreadTotal()
	{
		// Takes the gap between lastMessageTime and lastReadTime and clamps it at 0 when the read
		// time is later. For example, 150 and 100 give 50, while 100 and 150 give 0. The long
		// result is then cast to int.
		long count = lastMessageTime - lastReadTime;
		
		if (count < 0) count = 0;
		return (int)count;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String tp) {
		title = (tp != null ? tp : "");
	}
	public long getRoomNo() {
		return roomNo;
	}
	public void setRoomNo(long mRoomId) {
		this.roomNo = mRoomId;
	}
	public int getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(int mType) {
		this.typeCode = mType;
	}
	public void setTypeCodeText(String tp) {
		// The text is reduced to an int by TalkUtils.firstChar; setCapacityText and
		// setSortOrderText use the same conversion.
		typeCode = TalkUtils.firstChar(tp);
	}
	public int getCapacity() {
		return capacity;
	}
	public void setCapacity(int tp) {
		capacity = tp;
	}
	public void setCapacityText(String tp) {
		capacity = TalkUtils.firstChar(tp);
	}
	public int getUnreadCount() {
		return unreadCount;
	}
	public void setUnreadCount(int mUnreadCount) {
		this.unreadCount = mUnreadCount;
	}
	public int getPinned() {
		return pinned;
	}
	public void setPinned(int mPinned) {
		this.pinned = mPinned;
	}
	public String getLastMessage() {
		return lastMessage;
	}
	public void setLastMessage(String tp) {
		lastMessage = (tp != null ? tp : "");
	}
	public long getLastMessageTime() {
		return lastMessageTime;
	}
	public void setLastMessageTime(long tp) {
		lastMessageTime = tp;
	}
	public int getRoomKind() {
		return roomKind;
	}
	public void setRoomKind(int tp) {
		roomKind = tp;
	}
	public String getLastText() {
		return lastText;
	}
	public void setLastText(String tp) {
		lastText = (tp != null ? tp : "");
	}
	public long getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(long tp) {
		lastUpdate = tp;
	}
	public long getJoinTime() {
		return joinTime;
	}
	public void setJoinTime(long tp) {
		joinTime = tp;
	}
	public long getLastReadTime() {
		return lastReadTime;
	}
	public void updateLastReadTime(long mUnixTime) {
		// Older values are ignored and equal values are accepted, so lastReadTime never decreases.
		// updateLastSeenTime below follows the same rule.
		if (lastReadTime <= mUnixTime) lastReadTime = mUnixTime;
	}
	public long getLastSeenTime() {
		return lastSeenTime;
	}
	public void updateLastSeenTime(long mUnixTime) {
		if (lastSeenTime <= mUnixTime) lastSeenTime = mUnixTime;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String mMessage) {
		this.summary = (mMessage != null ? mMessage : "");
	}
	public long getSequence() {
		return sequence;
	}
	public void setSequence(long tp) {
		// Values below 1, including 0 and negatives, are stored as 1.
		sequence = (tp >= 1 ? tp : 1);
	}
	public int getVisibleCount() {
		// Returns the smaller of visibleLimit and maxCount. For example, a limit of 10 with a max
		// of 6 gives 6, and while maxCount is still 0 the result is 0.
		return (visibleLimit > maxCount ? maxCount : visibleLimit);
	}
	public void setVisibleCount(int tp) {
		visibleLimit = (tp >= 0 ? tp : 0);
	}
	public String getMemberList()
	{
		// 목록 문자열이 비어 있으면 멤버 엔트리로부터 다시 생성
		if (memberList != null && memberList.equals("") && memberEntries.size() > 0) {
			buildMemberList(memberEntries);
		}
		// memberList is never null at this point, because setMemberList and buildMemberList both
		// refuse null and blank values. A blank result is logged and still returned.
		if (memberList == null || memberList.equals("")) {
			Log.w("impage", "ImRoomEntry : getMemberList() is blank");
		}
		return memberList;
	}
	public void setMemberList(String tp) {
		// Null or empty input is ignored rather than clearing the list, so this method cannot
		// reset the string to blank.
		if (tp == null || tp.equals("")) return;
		memberList = tp;
	}
	
	/**
	 * 대화방 멤버리스트 (userId, userId,...) 목록생성
	 */
	public void buildMemberList(ArrayList list)
	{
		String value = "";
		
		// Null elements are skipped, and a comma is appended after each non-null element that is
		// not at the last index.
		for (int inx = 0; inx < list.size(); inx++) {
			MemberEntry member = (MemberEntry)list.get(inx);
			if (member != null) {
				value += member.getJoinedAt();
				if (inx < list.size() - 1) value += ",";
			}
		}
		// If the list is empty or holds only nulls, the previous memberList is kept unchanged.
		if (value == null || value.equals("")) return;
		memberList = value;
	}
	/**
	 * 대화방 멤버 목록 얻기
	 */
	public ArrayList getMemberEntries() {
		return memberEntries;
	}
	public void setMemberEntries(ArrayList members) {
		// Null becomes a new empty list so that the size check in getMemberList always has a list
		// to call. Otherwise the caller's list is stored by reference.
		this.memberEntries = (members != null ? members : new ArrayList());
	}
	
	public long getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(long tp) {
		ownerId = tp;
	}
	
	public String getInviteCode() {
		return inviteCode;
	}
	public void setInviteCode(String tp) {
		inviteCode = (tp != null ? tp : "");
	}
	
	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int tp) {
		sortOrder = tp;
	}
	public void setSortOrderText(String tp) {
		sortOrder = TalkUtils.firstChar(tp);
	}
	public long getSyncTime() {
		return syncTime;
	}
	public void setSyncTime(long tp) {
		syncTime = tp;
	}
	
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String tp) {
		imagePath = (tp != null ? tp : "");
	}
	
	public int getMaxCount() {
		return maxCount;
	}
	public void setMaxCount(int tp) {
		maxCount = tp;
	}
	
	public long getMuteUntil() {
		return muteUntil;
	}
	public void setMuteUntil(long tp) {
		muteUntil = tp;
	}
	
	public long getPinnedAt() {
		return pinnedAt;
	}
	public void setPinnedAt(long tp) {
		pinnedAt = tp;
	}
	
	public long getReadAt() {
		return readAt;
	}
	public void setReadAt(long tp) {
		readAt = tp;
	}
	
	/**
	 * 방 참여자 목록 파싱 - 쉼표 구분 user_id 목록
	 * @return 파싱된 user_id 배열 (목록이 비어 있으면 null)
	 */
	public long[] getMemberIds()
	{
		// A blank or whitespace-only list returns null rather than an empty array, so callers must
		// check for null, as hasMember does.
		if (memberList == null || memberList.trim().equals("")) {
			return null;
		} else {
			String[] tokens = memberList.trim().split(",");
			long[] result = new long[tokens.length];
			for (int inx = 0; inx < tokens.length; inx++) {
				// Tokens are not trimmed individually, so "1, 2" passes " 2" to TalkUtils.toLong.
				result[inx] = TalkUtils.toLong(tokens[inx]);
			}
			return result;
		}
	}
	
	/**
	 * 특정 user_id 가 방 참여자인지 확인
	 * @param tp 확인할 user_id
	 * @return 참여자이면 true
	 */
	public boolean hasMember(long tp) 
	{
		// Each call reparses the member string and scans it linearly. A null from getMemberIds
		// gives false.
		long[] memberIds = getMemberIds();
		
		if (memberIds != null) {
			for (int inx = 0; inx < memberIds.length; inx++) {
				if (memberIds[inx] == tp) {
					return true;
				}
			}
		}
		return false;
	}
	
	public long getOwnerIdRaw() {
		return ownerId;
	}
	
	public MemberEntry getOwner() 
	{
		long id = getOwnerIdRaw();
		// Ids below 1 mean there is no owner, so null is returned without asking UserAgent.
		if (id < 1) {
			return null;
		}
		return UserAgent.getInstance().getUser(id);
	}
	
}
