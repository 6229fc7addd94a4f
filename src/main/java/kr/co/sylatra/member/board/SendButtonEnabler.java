/*
 * Runnable that enables the send button for any state except ChatMessage.STATE_NONE, which
 * disables it; errors are only logged.
 */
package kr.co.sylatra.member.board;

import android.util.Log;

import kr.co.sylatra.member.talk.model.ChatMessage;

class SendButtonEnabler implements Runnable
{
	final BoardDetailsActivity activity;
	
	private final int state;
	
	SendButtonEnabler(BoardDetailsActivity activity, int state) 
	{
		this.activity = activity;
		this.state = state;
	}
	
	@Override
	public void run()
	{
		try {
			if (state == ChatMessage.STATE_NONE) {
				activity.sendButton.setEnabled(false);
			} else {
				activity.sendButton.setEnabled(true);
			}
		} catch (Exception e) {
			Log.e("BoardDetailsActivity","setEnableButtonSend()");
		}
	}
}
