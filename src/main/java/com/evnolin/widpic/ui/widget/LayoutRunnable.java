/*
 * Requests a fresh HorizontalListView layout when run; onLayout posts it while the scroller is
 * still moving.
 */
package com.evnolin.widpic.ui.widget;

class LayoutRunnable implements Runnable {
	
	final HorizontalListView horizontalListView;
	
	LayoutRunnable(HorizontalListView horizontalListView) {
		this.horizontalListView = horizontalListView;
	}
	
	@Override
	public void run() {
		horizontalListView.requestLayout();
	}
}
