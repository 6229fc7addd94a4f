/*
 * A Runnable that sets creatingRoom back to false on the RoomRequest it was built with, each time
 * it runs.
 */
package kr.co.sylatra.member.talk.agent;

class ClearCreatingRoomFlagRunnable implements Runnable
{
	final RoomRequest schoolRegister;

	ClearCreatingRoomFlagRunnable(RoomRequest schoolregister)
	{
		schoolRegister = schoolregister;
	}

	@Override
	public void run()
	{
		schoolRegister.creatingRoom = false;
	}
}
