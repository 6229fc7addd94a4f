/*
 * A Callable that runs its stored Runnable once, if one is set, and always returns null.
 */
package kr.co.valtalia.common.utils.executor;

import kr.co.sylatra.member.MemberApp;

class WrappedTask extends BaseTask
{
	final TaskHolder	owner;

	WrappedTask(TaskHolder owner)
	{
		this.owner = owner;
	}

	@Override
	public void setRunnable(Runnable runnable)
	{
		this.runnable = runnable;
	}

	@Override
	public Object call()
	{
		// Pool threads are reused, so each later task on this thread also starts at minimum
		// priority.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY); //모든 스레드는 최하위 낮은 순위로 설정
		if (this.runnable != null)
		{
			if (!MemberApp.silent)
				System.out.println(Thread.currentThread().getName() + " start~");
			this.runnable.run();
		}

		return null;
	}
}
