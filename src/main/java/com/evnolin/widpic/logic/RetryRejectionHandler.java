package com.evnolin.widpic.logic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Keeps the tasks the cache executor rejects while it is full; CacheDrainTask hands them back one
 * per tick.
 */
class RetryRejectionHandler implements RejectedExecutionHandler {

	final List<Runnable> pendingTasks = Collections.synchronizedList(new ArrayList<Runnable>());
	ContentCache cache = null;

	@Override
	public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
		pendingTasks.add(task);
	}
}
