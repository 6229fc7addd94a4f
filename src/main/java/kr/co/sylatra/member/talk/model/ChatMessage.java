/*
 * Holds one chat row for the talk screen: either a user message with text, file name, thumbnail
 * and upload progress, or a synthetic row built by the two static factories. Times are Unix
 * seconds and are multiplied by 1000 before they reach Date or Calendar. The content and fileName
 * setters turn null into an empty string, so their getters do not return null.
 */
package kr.co.sylatra.member.talk.model;

import android.graphics.Bitmap;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.general.HandlerMsgProgress;

public class ChatMessage
{
	public static int STATE_READY = 1;
	public static int STATE_NONE = 0;

	private long 	roomId = 0;				// 채팅방 ID
	private int 	unreadCount = 0;		// 안읽음 수
	private long 	messageId = 0;			// 메시지 ID
	private int 	messageType = 0;		// 메시지 타입 (사용자메시지, 날짜표시, 읽음표시)
	private String 	content = "";			// 메시지 내용
	private int 	contentType = 0;		// 컨텐츠 종류 구분
	private int 	sendState = 0;			// 전송상태
	private long 	timestamp = 0;			// 메시지 전송시각
	private long 	replyId = 0;			// 참조 메시지 ID
	private String	fileName = "";			// 파일명
	private long	updatedAt = 0;			// 수정시각
	private Bitmap 	thumbnail = null;		// 썸네일
	private int 	progress = 0;			// 파일전송률

	/**
	 * Public field that callers read and assign directly, with no accessor; it stays null until a
	 * caller attaches a handler.
	 */
	public HandlerMsgProgress progressHandler = null;
	
	public ChatMessage()
	{
	}
	public Bitmap getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public int getUnreadCount() {
		return unreadCount;
	}
	public void setUnreadCount(int tp) {
		unreadCount = tp;
	}
	public int getSendState() {
		return sendState;
	}
	public void setSendState(int tp) {
		sendState = tp;
	}
	public long getRoomId() {
		return roomId;
	}
	public void setRoomId(long tp) {
		roomId = tp;
	}
	public long getMessageId() {
		return messageId;
	}
	public void setMessageId(long tp) {
		messageId = tp;
	}
	public int getMessageType() {
		return messageType;
	}
	public void setMessageType(int tp) {
		messageType = tp;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String tp) {
		content = (tp != null ? tp : "");
	}
	public int getContentType() {
		return contentType;
	}
	public void setContentType(int tp) {
		contentType = tp;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long tp) {
		timestamp = tp;
	}
	public long getUpdatedAt() {
		return updatedAt;
	}
	public void setUpdatedAt(long tp) {
		updatedAt = tp;
	}
	/**
	 * @return 처리시각-날짜 포맷팅한 값
	 */
	public String formatDate() {
		// The pattern comes from a string resource, so the output follows the app's localized
		// format. The timestamp is in seconds, so it is multiplied by 1000 first: 90 seconds
		// becomes 90000 ms.
		String format = MemberApp.getInstance().getString(R.string.talk_format_year_month_day_week_simple);
		SimpleDateFormat date = new SimpleDateFormat(format);
		Date dateTime = new Date((timestamp * 1000));
		return date.format(dateTime);
	}
	public void setReplyId(long tp) {
		replyId = tp;
	}
	public long getReplyId() {
		return replyId;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String tp) {
		fileName = (tp != null ? tp : "");
	}

	/**
	 * 날짜 표시용 메시지 생성 : unixTime 으로 날짜계산
	 */
	public static ChatMessage createDateHeader(long roomId, long unixTime)
	{
		// Moves the instant back to the start of its day in the device's default time zone by
		// zeroing hour, minute and second before formatting. The entry's stored timestamp stays
		// the original unixTime, not this truncated value.
		Calendar 	calendar = Calendar.getInstance();
		calendar.setTimeInMillis(unixTime * 1000);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		
		long dayStart = calendar.getTimeInMillis();
		
		Date dateTime = new Date(dayStart);
		String message = "";
		String format = MemberApp.getInstance().getString(R.string.talk_format_year_month_day_week);
		SimpleDateFormat date = new SimpleDateFormat(format);
		message = date.format(dateTime);

		ChatMessage entry = new ChatMessage();
		entry.setTimestamp(unixTime);
		entry.setContent(message);
		// Date headers get messageType 101 and contentType 2. Their messageId, replyId and
		// unreadCount are all 0, so the row refers to no message or reply.
		entry.setMessageType(101);
		entry.setMessageId(0);
		entry.setRoomId(roomId);
		entry.setUnreadCount(0);
		entry.setContentType(2);
		entry.setReplyId(0);
		return entry;
	}

	/**
	 * 읽음표시 위한 메시지 생성
	 */
	public static ChatMessage createReadMarker(long roomId, long unixTime)
	{
		// Read markers have the same shape as date headers (messageId 0, contentType 2, no reply).
		// They differ only in messageType 111 and this fixed text, which is written here rather
		// than read from resources.
		String message = "여기까지 읽으셨습니다.";

		ChatMessage entry = new ChatMessage();
		entry.setTimestamp(unixTime);
		entry.setContent(message);
		entry.setMessageType(111);
		entry.setMessageId(0);
		entry.setRoomId(roomId);
		entry.setUnreadCount(0);
		entry.setContentType(2);
		entry.setReplyId(0);
		return entry;
	}
}
