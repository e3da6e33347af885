package com.evnolin.widpic.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager's own touch handling is skipped, and the event is reported as not consumed, whenever
 * f() returns true.
 */
public class AnnoyingViewPager extends ViewPager {


	public AnnoyingViewPager(Context context) {
		super(context);
	}
	
	public AnnoyingViewPager(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Touch events are ignored entirely while f() reports true
		if (f()) return false;
		
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Returning false here as well means the pager never consumes a touch while f() returns
		// true, even one it did not intercept.
		if (f()) return false;
		
		return super.onTouchEvent(e);
	}
		
	
	
}
