/*
 * Runnable that cancels the details screen's refreshAnimation when run.
 */
package kr.co.sylatra.member.board;

class TaskCanceller implements Runnable
{
	final BoardDetailsActivity activity;
	
	TaskCanceller(BoardDetailsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
        activity.refreshAnimation.cancel();
	}
}
