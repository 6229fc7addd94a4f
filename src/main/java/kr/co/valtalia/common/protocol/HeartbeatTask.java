package kr.co.valtalia.common.protocol;

import android.os.Message;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
	private int pingType;
	final ProtocolHandler handler;

	public HeartbeatTask(ProtocolHandler timeoutHandler,int type) {
		this.handler = timeoutHandler;
		pingType = type;
	}

	/** When the timer fires, sends the follow-up message for the ping type to the handler. */
	@Override
	public void run() {
		switch(pingType){
		case 8:{
			handler.sendMessage(Message.obtain(handler,9));		
			break;
		}
		case 9:{
			handler.sendMessage(Message.obtain(handler,7));			
			break;
		}
		}
	}
}
