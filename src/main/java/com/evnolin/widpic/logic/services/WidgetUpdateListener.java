/*
 * Callbacks the service uses to report a widget's shown item and its load state to one weakly held
 * listener.
 */
package com.evnolin.widpic.logic.services;

import com.evnolin.widpic.dataproviders.ContentItem;

public interface WidgetUpdateListener {
	public void onItemLoaded(int widgetId, ContentItem item);
	public void onStateChanged(int widgetId, LoadState newState);
}
