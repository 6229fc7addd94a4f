package kr.co.sylatra.member.talk.general;

import android.os.Message;

import java.util.TimerTask;

/**
 * Posts code 13 back to the handler from the Timer thread. Any other step sends nothing.
 */
class WritingTask extends TimerTask {
	final HandlerWriting writing;
	private int step = 0;
	
	public WritingTask(HandlerWriting writing, int step) {
		super();
		this.writing = writing;
		this.step = step;
	}

	@Override
	public void run() {
		switch(step) {
		case 13: {
			writing.sendMessage(Message.obtain(writing, 13));
		}
		break;
		}
	}
}
