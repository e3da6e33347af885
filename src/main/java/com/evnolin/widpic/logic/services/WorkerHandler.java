/*
 * Handler on the control thread that does the service's slow work: loading a widget's items,
 * building its next, previous or current view, and deleting its stored content. Results go to the
 * UI thread through the service's static mainHandler as UPDATE_LOADSTATE and UPDATE_WIDGET
 * messages. A LOAD_ITEMS always chains into a LOAD_WIDGETVIEW for the same widget. arg1 carries
 * the widget id in each message.
 */
package com.evnolin.widpic.logic.services;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.logic.ContentCache;

import java.lang.ref.WeakReference;
import java.util.List;

class WorkerHandler extends Handler {

	
	public static final int LOAD_WIDGETVIEW = 0x03;
	public static final int LOAD_ITEMS = 0x04;
	public static final int DELETE_DATA = 0x05;
	
	public static final int DIR_NEXT = 0x01;
	public static final int DIR_PREVIOUS = 0x02;
	/**
	 * Re-renders the current position without moving it.
	 */
	public static final int DIR_NONE = 0x03;
	
	private WeakReference<WidgetControlService> serviceRef = null;
	
	public WorkerHandler(Looper looper, WidgetControlService service) {
		super(looper);
		serviceRef = new WeakReference<WidgetControlService>(service);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		WidgetControlService service = serviceRef.get();
		if(service != null) {
			switch(msg.what) {
			case LOAD_ITEMS:
				// Items are loaded outside the lock. Only the swap into the adapter and the
				// follow-up request are locked.
				List<ContentItem> items = service.loadItems(msg.arg1);
				synchronized(service.lock) {
					((WidgetItemAdapter)service.widgetAdapters.get(msg.arg1)).setItems(items);

					Message message = this.obtainMessage();
					message.what = LOAD_WIDGETVIEW;
					message.arg1 = msg.arg1;
					message.arg2 = DIR_NONE;
					// Queued behind any messages already waiting on this looper.
					sendMessage(message);
				}
				
				break;	
			case LOAD_WIDGETVIEW:
				// LOADING is posted before the view is built, and updateWidget later resets it to
				// IDLE.
				Message loadingMessage = WidgetControlService.mainHandler.obtainMessage(ResultHandler.UPDATE_LOADSTATE);
				loadingMessage.obj = LoadState.LOADING;
				loadingMessage.arg1 = msg.arg1;
				WidgetControlService.mainHandler.sendMessage(loadingMessage);

				RemoteViews view = null;
				// arg2 selects the direction. A value that matches no case leaves view null, and
				// ResultHandler then skips the update.
				if(msg.arg2 == DIR_NEXT) {
					view = service.nextView(msg.arg1);
				} else if(msg.arg2 == DIR_NONE) {
					view = service.currentView(msg.arg1);
				} else if(msg.arg2 == DIR_PREVIOUS) {
					view = service.previousView(msg.arg1);
				}
				Message message = WidgetControlService.mainHandler.obtainMessage(ResultHandler.UPDATE_WIDGET);
				message.obj = view;
				message.arg1 = msg.arg1;
				WidgetControlService.mainHandler.sendMessage(message);
				break;
			
			case DELETE_DATA:
				// Runs on the worker, so it is ordered after any loads already queued for the same
				// widget.
				ContentCache.getInstance().deleteWidgetContent(msg.arg1);
				break;
			}
		}
	}


}
