/*
 * Background looper thread for the service's worker handler. The second constructor argument is
 * the thread priority passed to HandlerThread. Once its looper is ready, it posts SERVICE_READY to
 * the main handler so the service can build the worker on this looper.
 */
package com.evnolin.widpic.logic.services;

import android.os.HandlerThread;

class ControlThread extends HandlerThread {
	
	final WidgetControlService service;
	
	public ControlThread(WidgetControlService service) {
		super("ServiceControlThread-2", 5);
		this.service = service;
	}
	
	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		
		WidgetControlService.mainHandler.sendEmptyMessage(ResultHandler.SERVICE_READY);
	}

}
