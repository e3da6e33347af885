package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad service's banner view: an empty view that loads and shows no ad.
 */
public class AdView extends View {

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	/** Without an ad there is nothing to show, so the view takes no room. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	/** Loads nothing. */
	public void loadAd(AdRequest request) {
	}

	/** Destroys the view; there is nothing to release. */
	public void destroy() {
	}
}
