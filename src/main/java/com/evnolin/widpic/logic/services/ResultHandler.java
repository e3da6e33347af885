/*
 * Handler on the UI looper that turns worker results into service calls: readiness of the control
 * thread, a finished widget view, or a load-state change. It holds the service only weakly, so
 * messages that arrive after the service is collected are dropped.
 */
package com.evnolin.widpic.logic.services;

import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.evnolin.widpic.logic.WidPicApplication;

import java.lang.ref.WeakReference;

class ResultHandler extends Handler {

	public static final int SERVICE_READY = 0x01;
	public static final int UPDATE_WIDGET = 0x02;
	public static final int UPDATE_LOADSTATE = 0x06;
	
	private WeakReference<WidgetControlService> serviceRef = null;
	
	public ResultHandler(WidgetControlService service) {
		super(WidPicApplication.getUiLooper());
		serviceRef = new WeakReference<WidgetControlService>(service);
	}	
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		WidgetControlService service = serviceRef.get();
		if(service != null) {
			switch(msg.what) {
			// Sent once by ControlThread when its looper is prepared, and this is the only path
			// that creates the worker handler.
			case SERVICE_READY:
				service.onServiceReady();
				break;
				
			case UPDATE_WIDGET:
				// arg1 carries the widget id and obj the views. A null view leaves the widget
				// unchanged and skips the listener calls and the IDLE reset in updateWidget.
				RemoteViews views = (RemoteViews) msg.obj;
				if(views != null) {
					service.updateWidget(msg.arg1,views);
				}
				break;
				
			case UPDATE_LOADSTATE:
				LoadState loadState = (LoadState) msg.obj;
				// The state is forwarded as given, with no null check.
				service.setLoadState(msg.arg1,loadState);
				break;
			}
		}
	}

	
}
