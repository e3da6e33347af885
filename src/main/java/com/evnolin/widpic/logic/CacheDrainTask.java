/*
 * Timer task that, on each run, takes the first task waiting in its owner's pendingTasks list and
 * hands it to the owner's cache executor, so at most one queued task is released per tick.
 */
package com.evnolin.widpic.logic;

import java.util.TimerTask;

class CacheDrainTask extends TimerTask {
	
	final RetryRejectionHandler owner;

	CacheDrainTask(final RetryRejectionHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		if(owner.pendingTasks.size() > 0) {
			Runnable task = owner.pendingTasks.get(0);
			owner.pendingTasks.remove(task);
			this.owner.cache.executor.execute(task);
		}
	}
}
