/*
 * A process-wide thread pool; init must run before getInstance, which returns null until then.
 * submit wraps each Runnable in a TaskHolder whose TaskFuture calls a WrappedTask. It then queues
 * that future and returns it.
 */
package kr.co.valtalia.common.utils.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor
{
	private ThreadPoolExecutor						executor;
	private static final BlockingQueue workQueue			= new LinkedBlockingQueue(200);
	private static final ThreadFactory	 	threadFactory	= new NamedThreadFactory();

	private static TaskExecutor	instance				= null;

	private TaskExecutor()
	{
		// The pool keeps 4 core threads. Extra threads, up to 200, start only after the 200-slot
		// queue fills, and idle extras end after 10 seconds. With both full, execute throws
		// RejectedExecutionException.
		executor = new ThreadPoolExecutor(4, 200, 10, TimeUnit.SECONDS, workQueue, threadFactory);
	}

	public static TaskExecutor getInstance()
	{
		return instance;
	}

	public static void init()
	{
		instance = new TaskExecutor();
	}

	/**
	 * 태스크 실행 시작
	 * 
	 * @param runnable 실행할 Runnable
	 */
	public FutureTask submit(Runnable runnable)
	{
		TaskHolder holder = new TaskHolder(this);
		holder.task.setRunnable(runnable);
		executor.execute(holder.future);
		return holder.future;
	}//end of submit

	public void shutdown(long timeout)
	{
		if (executor != null)
		{
			try
			{
				// shutdownNow interrupts running tasks and drops queued ones; executor is nulled
				// even when the wait throws.
				executor.shutdownNow();
				executor.awaitTermination(timeout, TimeUnit.MILLISECONDS);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			finally
			{
				executor = null;
			}
		}//end of if
	}

}
