package com.evnolin.widpic.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager's own touch handling is skipped, and the event is reported as not consumed, whenever
 * isSwipingLocked() returns true.
 */
public class AnnoyingViewPager extends ViewPager {

	private boolean swipingLocked = false;

	public AnnoyingViewPager(Context context) {
		super(context);
	}
	
	public AnnoyingViewPager(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Touch events are ignored entirely while isSwipingLocked() reports true
		if (isSwipingLocked()) return false;
		
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Returning false here as well means the pager never consumes a touch while
		// isSwipingLocked() returns true, even one it did not intercept.
		if (isSwipingLocked()) return false;
		
		return super.onTouchEvent(e);
	}

	public void lockSwiping() {
		swipingLocked = true;
	}

	public void unlockSwiping() {
		swipingLocked = false;
	}

	public boolean isSwipingLocked() {
		return swipingLocked;
	}
}
