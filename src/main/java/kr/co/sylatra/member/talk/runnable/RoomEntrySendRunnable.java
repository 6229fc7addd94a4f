/*
 * Wraps a chat message so that, when run, a new MessageRequest sends it through the
 * sticker-message path for the given room screen, whatever the message holds.
 */
package kr.co.sylatra.member.talk.runnable;

import kr.co.sylatra.member.talk.RoomEntryActivity;
import kr.co.sylatra.member.talk.agent.MessageRequest;
import kr.co.sylatra.member.talk.model.ChatMessage;

/**
 * 대화창에서 메시지를 보낸다.
 * 
 * 
 */
public class RoomEntrySendRunnable implements Runnable {

	private RoomEntryActivity activity = null;
	private ChatMessage message = null;

	/**
	 * 기본 생성자
	 * 
	 * @param activity
	 *            대화창
	 * @param message
	 *            보낼 메시지
	 */
	public RoomEntrySendRunnable(RoomEntryActivity activity, ChatMessage message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		new MessageRequest().sendStickerMessage(this.activity, message);
	}

}
