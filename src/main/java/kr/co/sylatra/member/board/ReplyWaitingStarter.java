/*
 * Runnable that sets isLoaded and clears it again 3000 ms later through ReplyWaitingResetter; its
 * Handler binds to the running thread's Looper.
 */
package kr.co.sylatra.member.board;

import android.os.Handler;
import android.util.Log;

class ReplyWaitingStarter implements Runnable
{
	final BoardDetailsActivity activity;
	
	ReplyWaitingStarter(BoardDetailsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		try {
			activity.isLoaded = true;
			
			Handler handler = new Handler();
			handler.postDelayed(new ReplyWaitingResetter(this), 3000L);
		} catch (Exception e) {
			Log.e("BoardDetailsActivity", "setWaitingTimeForReply()");
		}
	}
}
