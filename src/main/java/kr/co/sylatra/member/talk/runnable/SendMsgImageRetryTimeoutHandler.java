/*
 * On any message, it cancels the owner's message by its updatedAt value and marks the matching
 * cache entry cancelled. A null message or a missing cache entry throws inside the try and is only
 * logged.
 */
package kr.co.sylatra.member.talk.runnable;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SendMsgImageRetryTimeoutHandler extends Handler {

	final RunnableSendMsgImageRetry owner;

	SendMsgImageRetryTimeoutHandler(RunnableSendMsgImageRetry owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			owner.cancelMessage(owner.message.getUpdatedAt());
			if (owner.cache != null) {
				owner.cache.get(owner.message.getUpdatedAt()).cancelled = true;

			}
		} catch (Exception e) {
			Log.e("RunnableSendMsgImageRetry", "mHndSendTimeout : mHndSendTimeout()");
		}
	}

}
