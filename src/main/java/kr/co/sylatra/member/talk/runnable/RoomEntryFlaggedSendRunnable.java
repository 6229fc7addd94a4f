package kr.co.sylatra.member.talk.runnable;

import kr.co.sylatra.member.talk.RoomEntryActivity;
import kr.co.sylatra.member.talk.agent.MessageRequest;
import kr.co.sylatra.member.talk.model.ChatMessage;

/**
 * 대화창에서 메시지를 보낸다.
 * 
 * 
 */
public class RoomEntryFlaggedSendRunnable implements Runnable {

	private RoomEntryActivity activity = null;
	private ChatMessage message = null;
	private boolean flag = false;

	/**
	 * 기본 생성자
	 * 
	 * @param activity
	 *            대화창
	 * @param message
	 *            보낼 메시지
	 * @param flag
	 *            메시지 전송 시 함께 넘기는 플래그
	 */
	public RoomEntryFlaggedSendRunnable(RoomEntryActivity activity, ChatMessage message, boolean flag) {
		this.activity = activity;
		this.message = message;
		this.flag = flag;
	}

	@Override
	public void run() {
		new MessageRequest().sendMessage(this.activity, message, flag);
	}

}
