/*
 * A FutureTask that, on completion, logs the thread name unless MemberApp.silent is set. It then
 * calls get, so a task's exception or cancellation is printed rather than lost.
 */
package kr.co.valtalia.common.utils.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import kr.co.sylatra.member.MemberApp;

class TaskFuture extends FutureTask
{
	final TaskHolder	owner;

	TaskFuture(TaskHolder owner, Callable callable)
	{
		super(callable);
		this.owner = owner;
	}

	@Override
	protected void done()
	{
		if (!MemberApp.silent)
			System.out.println(Thread.currentThread().getName() + " end~");

		try
		{
			// The task has already finished when done runs, so get returns or throws without
			// blocking.
			this.get();
		}
		catch (InterruptedException ex)
		{
			ex.printStackTrace();
		}
		catch (ExecutionException ex)
		{
			ex.printStackTrace();
		}
		catch (CancellationException ex)
		{
			ex.printStackTrace();
		}
		catch (Throwable th)
		{
			th.printStackTrace();
		}	
	}
}
