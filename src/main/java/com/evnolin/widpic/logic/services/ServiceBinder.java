/*
 * Local binder returned from onBind, so clients in the same process can get the service instance
 * directly through getService.
 */
package com.evnolin.widpic.logic.services;

import android.os.Binder;

public class ServiceBinder extends Binder {

	final WidgetControlService service;
	
	public ServiceBinder(WidgetControlService service) {
		super();
		this.service = service;
	}
	
	public WidgetControlService getService() {
		return this.service;
	}
}
