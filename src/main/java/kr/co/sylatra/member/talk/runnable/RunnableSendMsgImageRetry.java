package kr.co.sylatra.member.talk.runnable;

import kr.co.sylatra.member.talk.RoomEntryActivity;
import kr.co.sylatra.member.talk.model.ChatMessage;

/**
 * Sends a failed photo message again (retry dialog): uploads the picture again, or, when it was
 * already stored, only sends the message naming it.
 */
public class RunnableSendMsgImageRetry extends RunnableSendMsgImage {

	public RunnableSendMsgImageRetry(RoomEntryActivity activity, ChatMessage message, int retryCount) {
		super(activity, message);
		this.timeoutHandler = new SendMsgImageRetryTimeoutHandler(this);
	}
}
