/*
 * Forwards list item clicks to the popup's weakly held PopupItemListener with the clicked
 * position, and drops the click once that reference is empty.
 */
package com.evnolin.widpic.ui.widget;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
	
	final PopupListFragment popup;
	
	PopupItemClickListener(PopupListFragment popup) {
		this.popup = popup;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PopupItemListener itemListener = popup.listener.get();
		if(itemListener != null) {
			itemListener.onItemSelected(popup, position);
		}
	}
}
