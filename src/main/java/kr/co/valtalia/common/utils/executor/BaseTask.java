/*
 * Callable base that holds the Runnable which setRunnable stores.
 */
package kr.co.valtalia.common.utils.executor;

import java.util.concurrent.Callable;

abstract class BaseTask implements Callable
{
	protected Runnable	runnable	= null;

	public abstract void setRunnable(Runnable runnable);
}
