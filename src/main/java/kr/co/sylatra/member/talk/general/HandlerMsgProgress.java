package kr.co.sylatra.member.talk.general;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * Fixed timeline: code 11 schedules 12 after 10 s, 12 reports progress and schedules 13 after 5 s,
 * and 13 reports finish and stops the timer. onProgress and onFinish are empty hooks.
 */
public class HandlerMsgProgress extends Handler implements DialogInterface.OnCancelListener {
	private Activity activity = null;
	private long total = 0;
	private long count = 0;
	private long offset = 0;
	private Timer timer = null;
	
	public HandlerMsgProgress(Activity activity, long total) {
		this.activity = activity;
		this.total = total;
		
		timer = new Timer();
	}

	public void setCount(long count) {
		this.count = count;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}
	
	public Activity getActivity() {
		return activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}
 
	public void onProgress(long total, long count, long offset) {

	}
	
	public void onFinish(long total, long count, long offset) {

	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 11: {
			if(timer != null) timer.schedule(new MsgProgressTask(this, 12), 10*1000L);
		}
		break;
		case 12: {
			onProgress(total, count, offset);
			if(timer != null) timer.schedule(new MsgProgressTask(this, 13), 5*1000L);
		}
		break;
		case 13: {
			onFinish(total, count, offset);
			// A cancelled Timer cannot schedule again, so nulling it makes any later 11 or 12 a
			// no-op instead of an exception.
			if(timer != null) {
				timer.cancel();
				timer = null;
			}
		}
		break;
		} 
	}
}
