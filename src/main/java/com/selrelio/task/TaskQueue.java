/*
 * Serial task queue: add appends a Runnable and, when that leaves exactly one element, starts a
 * QueueRunner on the owner's pool to drain it.
 */
package com.selrelio.task;

import com.selrelio.utils.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;

final class TaskQueue extends ConcurrentLinkedQueue {
	private static final long serialVersionUID = 1L;
	final TaskExecutor owner;

	TaskQueue(TaskExecutor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final boolean add(Object e) {
		// A non-Runnable element throws ClassCastException before anything is queued.
		Runnable task = (Runnable) e;
		super.add(task);
		// E.g. adding to an empty queue gives size 1 and starts a runner; a second add while it
		// runs gives size 2 and starts none.
		Logger.d("网络任务队列的个数--> " + size());
		// 队列原本为空时启动一个执行者依次处理队列中的任务
		if (size() == 1)
			owner.executor.execute(new QueueRunner(this, task));
		return true;
	}

}
