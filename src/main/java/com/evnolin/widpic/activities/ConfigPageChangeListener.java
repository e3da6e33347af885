package com.evnolin.widpic.activities;

import android.support.v4.view.bk;

class ConfigPageChangeListener implements bk {
	
	final WidgetConfiguratorActivity activity;
	
	ConfigPageChangeListener(WidgetConfiguratorActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void b(int state) {

	}

	@Override
	public void a(int position, float offset,
			int offsetPixels) {

	}

	/**
	 * Only this callback does anything: it passes the new position to the activity to refresh the
	 * navigation buttons.
	 */
	@Override
	public void a(int position) {
		activity.onPageSelected(position);

	}

}
