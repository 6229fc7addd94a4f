package kr.co.sylatra.member.talk.general;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and only posts its step back to the handler, so the callbacks run on
 * the handler's thread.
 */
class MsgProgressTask extends TimerTask {
	final HandlerMsgProgress progress;
	private int step = 0;
	
	public MsgProgressTask(HandlerMsgProgress progress, int step) {
		super();
		this.progress = progress;
		this.step = step;
	}

	@Override
	public void run() {
		// Steps other than 12 and 13 send nothing.
		switch(step) {
		case 12: {
			progress.sendMessage(Message.obtain(progress, 12));
		}
		break;
		case 13: {
			progress.sendMessage(Message.obtain(progress, 13));
		}
		break;
		}
	}
}
