/*
 * On any message, it cancels the owner's message by its updatedAt value and flags the matching
 * cache entry cancelled. A null message is skipped, and other exceptions, such as a missing cache
 * entry, are only logged.
 */
package kr.co.sylatra.member.talk.runnable;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SendMsgImageTimeoutHandler extends Handler {

	final RunnableSendMsgImage owner;

	SendMsgImageTimeoutHandler(RunnableSendMsgImage owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			if (owner.message != null) {
				owner.cancelMessage(owner.message.getUpdatedAt());
				if (owner.cache != null) {
					owner.cache.get(owner.message.getUpdatedAt()).cancelled = true;

				}
			}
		} catch (Exception e) {
			Log.e("RunnableSendMsgImage", "mHndSendTimeout : mHndSendTimeout");
		}
	}

}
