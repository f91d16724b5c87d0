/*
 * Lazily created singleton around a cached thread pool; execute passes each task straight to the
 * pool, and its TaskQueue starts runners on that same pool.
 */
package com.selrelio.task;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
	private static TaskExecutor instance;
	/**
	 * Package-visible so TaskQueue can start its QueueRunner here.
	 */
	ExecutorService executor = Executors.newCachedThreadPool();
	@SuppressWarnings("unused")
	private Timer timer = new Timer();
	private TaskQueue taskQueue = new TaskQueue(this);

	private TaskExecutor() {
	}

	/**
	 * Synchronized so concurrent first calls build only one instance.
	 */
	public static synchronized TaskExecutor getInstance() {
		if (instance == null)
			instance = new TaskExecutor();
		return instance;
	}

	public final void execute(Runnable task) {
		executor.execute(task);
	}
}
