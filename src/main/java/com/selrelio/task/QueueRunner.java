/*
 * Drains a TaskQueue on one worker thread, running the head task and then removing it until peek
 * finds the queue empty.
 */
package com.selrelio.task;

import com.selrelio.utils.Logger;

final class QueueRunner implements Runnable {

	final TaskQueue queue;
	private final Runnable task;

	QueueRunner(TaskQueue queue, Runnable task) {
		this.queue = queue;
		this.task = task;
	}

	@Override
	public final void run() {
		task.run();
		// The head is removed only after it has run, so while it runs a new add sees a size above
		// one and starts no second runner.
		queue.poll();
		Logger.d("网络任务队列的个数--> " + queue.size());
		Runnable task;
		while ((task = (Runnable) queue.peek()) != null){
			task.run();
			queue.poll();
			Logger.d("网络任务队列的个数--> " + queue.size());
		}
	}
}
