/*
 * Delayed step that clears the activity's isLoaded flag, which ReplyWaitingStarter sets.
 */
package kr.co.sylatra.member.board;

class ReplyWaitingResetter implements Runnable
{
	final ReplyWaitingStarter starter;
	
	ReplyWaitingResetter(ReplyWaitingStarter starter)
	{
		this.starter = starter;
	}

	@Override
	public void run()
	{
		starter.activity.isLoaded = false;
	}
}
