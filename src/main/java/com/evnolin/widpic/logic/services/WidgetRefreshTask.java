/*
 * Timer task scheduled for one widget. On each tick it asks the service to advance that widget to
 * its next item, unless the widget currently has focus.
 */
package com.evnolin.widpic.logic.services;

import java.util.TimerTask;

class WidgetRefreshTask extends TimerTask {

	final WidgetControlService service;
	private int widgetId = 0;
	
	public WidgetRefreshTask(WidgetControlService service, int widgetId) {
		super();
		this.service = service;
		this.widgetId = widgetId;
	}
	
	@Override
	public void run() {
		// Reads focusedWidgetId from the timer thread.
		if(service.focusedWidgetId != widgetId) {
			service.requestNext(widgetId);
		}
	}
}
