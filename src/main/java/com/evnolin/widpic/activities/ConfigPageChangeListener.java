/*
 * Passes only page-selection events from the configurator pager to the activity, which re-checks
 * its navigation buttons. Scroll events are ignored.
 */
package com.evnolin.widpic.activities;

import android.support.v4.view.ViewPager;

class ConfigPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final WidgetConfiguratorActivity activity;
	
	ConfigPageChangeListener(WidgetConfiguratorActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float offset,
			int offsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		activity.onPageSelected(position);

	}

}
