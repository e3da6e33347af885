package com.evnolin.widpic.ui.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final HorizontalListView list;
	
	GestureListener(HorizontalListView list) {
		this.list = list;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Any new touch stops the current fling.
		return list.stopFling(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Keeps ancestors from taking the rest of the gesture once a fling starts.
		list.requestDisallowInterceptTouchEvent(true);
		return list.fling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Stops the parent from intercepting a horizontal drag. distanceX is positive when
		// dragging left, which increases targetX.
		if (list.getParent() != null) { list.getParent().requestDisallowInterceptTouchEvent(true); }
		list.requestDisallowInterceptTouchEvent(true);
		synchronized(list) { 
			list.targetX += (int)distanceX;
		}
		list.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		//Each view is checked to see which one was pressed
		for (int index = 0; index < list.getChildCount(); index++) {
			View child = list.getChildAt(index);
			// The child at index i is adapter position leftIndex + 1 + i. Both the click and
			// selection listeners fire for the first child hit.
			if (hitTest(e, child)) {
				if (list.onItemClickListener != null ) { list.onItemClickListener.onItemClick(list, child, list.leftIndex + 1 + index, list.adapter.getItemId(list.leftIndex + 1 + index)); }
				if (list.onItemSelectedListener != null ) { list.onItemSelectedListener.onItemSelected(list, child, list.leftIndex + 1 + index, list.adapter.getItemId(list.leftIndex + 1 + index)); }
				break;
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		//Find which view reacts to the long press
		final int childCount = list.getChildCount();
		for (int index = 0; index < childCount; index++) {
			View child = list.getChildAt(index);
			if (hitTest(e, child)) {
				if (list.onItemLongClickListener != null) { list.onItemLongClickListener.onItemLongClick(list, child, list.leftIndex + 1 + index, list.adapter.getItemId(list.leftIndex + 1 + index)); }
				break;
			}
		}
	}


	/**
	 * Performs a 'hit' test to see if the passed in event lies within the bounds of the
	 * passed in <code>target</code> child.
	 * 
	 * @param e The event used to perform the hit test.
	 * @param target The target view to see if the event is within bounds.
	 */
	private boolean hitTest(MotionEvent e, View target) {
		// Both sides use screen coordinates, so the result does not depend on the list's position
		// or scroll.
		Rect viewRect = new Rect();
		int[] childPosition = new int[2];
		target.getLocationOnScreen(childPosition);
		int left = childPosition[0];
		int right = left + target.getWidth();
		int top = childPosition[1];
		int bottom = top + target.getHeight();
		viewRect.set(left, top, right, bottom);
		return viewRect.contains((int)e.getRawX(), (int)e.getRawY());
	}
}
