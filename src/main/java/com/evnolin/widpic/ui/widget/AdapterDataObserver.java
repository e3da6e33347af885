/*
 * Relays adapter notifications to a HorizontalListView. A change sets its dataChanged flag under
 * the list's lock, and an invalidation resets the list; both then request a redraw and a layout.
 */
package com.evnolin.widpic.ui.widget;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {
	
	final HorizontalListView listView;
	
	AdapterDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void onChanged() {
		synchronized(listView) { 
			listView.dataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}


	@Override
	public void onInvalidated() {
		listView.resetView();
		listView.invalidate();
		listView.requestLayout();
	}
	
	
}
