/*
 * Pairs the WrappedTask and the TaskFuture that runs it, both created for one submit.
 */
package kr.co.valtalia.common.utils.executor;

import java.util.concurrent.FutureTask;

class TaskHolder
{
	final TaskExecutor	owner;
	BaseTask	task;
	FutureTask	future;

	public TaskHolder(TaskExecutor owner)
	{
		this.owner = owner;
		this.task = new WrappedTask(this);
		this.future = new TaskFuture(this, task);
	}
}
