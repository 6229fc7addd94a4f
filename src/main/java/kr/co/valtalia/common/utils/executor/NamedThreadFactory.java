/*
 * Names each new thread "UserTask #n"; the count starts at 1 and is atomic, so threads get
 * distinct numbers.
 */
package kr.co.valtalia.common.utils.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory
{
	private final AtomicInteger	threadCounter	= new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable r)
	{
		return new Thread(r, "UserTask #" + threadCounter.getAndIncrement());
	}
}
