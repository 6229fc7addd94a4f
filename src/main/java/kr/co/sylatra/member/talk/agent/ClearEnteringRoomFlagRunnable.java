/*
 * A Runnable that sets enteringRoom back to false on the RoomRequest it was built with, each time
 * it runs.
 */
package kr.co.sylatra.member.talk.agent;

class ClearEnteringRoomFlagRunnable implements Runnable
{
	final RoomRequest schoolRegister;

	ClearEnteringRoomFlagRunnable(RoomRequest schoolregister)
	{
		schoolRegister = schoolregister;
	}

	@Override
	public void run()
	{
		schoolRegister.enteringRoom = false;
	}
}
