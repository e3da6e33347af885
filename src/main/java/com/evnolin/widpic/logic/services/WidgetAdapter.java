/*
 * Base for per-widget view sources. Subclasses report an item count and build a RemoteViews per
 * index, and can fall back to the shared loading layout.
 */
package com.evnolin.widpic.logic.services;

import android.widget.RemoteViews;

import com.evnolin.widpic.R;
import com.evnolin.widpic.logic.WidPicApplication;

public abstract class WidgetAdapter  {
	
	public abstract int getItemCount();
	public abstract RemoteViews getView(int index);
	
	protected RemoteViews createLoadingView()  {
		return new RemoteViews(WidPicApplication.getAppContext().getPackageName(), R.layout.widget_loadingview);
	}
}
