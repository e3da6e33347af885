/*
 * Receives the popup and the position of the item clicked in its list.
 */
package com.evnolin.widpic.ui.widget;

public interface PopupItemListener {
	
	public void onItemSelected(PopupListFragment popup, int position);

}
