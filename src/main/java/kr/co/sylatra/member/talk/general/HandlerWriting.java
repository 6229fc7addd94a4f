package kr.co.sylatra.member.talk.general;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import java.util.Timer;

/**
 * Shows the view on code 11 and hides it on code 13, which the timer sends 30 s after the most
 * recent 11.
 */
public class HandlerWriting extends Handler {
	private Timer timer = null;
	private ImageView view = null;
	
	public HandlerWriting(ImageView view) {
		this.view = view;
	}
	
	public ImageView getView() {
		return view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 11: {
			// Replacing the timer restarts the 30 s countdown, so repeated 11s keep the view
			// visible.
			if(timer != null) {
				timer.cancel();
				timer = null;
			}
			
			timer = new Timer();
			
			timer.schedule(new WritingTask(this, 13), 30*1000L);
			
			view.setVisibility(View.VISIBLE);
		}
		break;
		case 13: {
			// Code 13 arrives through this handler, so the view is changed on the handler's
			// thread, not the Timer thread.
			view.setVisibility(View.GONE);
			
			if(timer != null) {
				timer.cancel();
				timer = null;
			}
		}
		break;
		} 
	}
}
