/*
 * Holds the dispatcher and a JSON string handed in by the dispatcher; run has an empty body, so
 * constructing and running it changes no state.
 */
package kr.co.sylatra.member.talk.agent;

public class EmptyRunnable implements Runnable {

	final ImPacketDispatcher owner;
	String json;
	
	public EmptyRunnable(ImPacketDispatcher owner, String json) {
		this.owner = owner;
		
		this.json = "";
		
		this.json = json;
	}

	@Override
	public void run() {
		
	}

}
