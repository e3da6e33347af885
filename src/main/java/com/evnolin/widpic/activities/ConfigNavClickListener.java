/*
 * Turns clicks on the configurator's next and previous buttons into page moves, and saves the
 * configuration when next is pressed on the last page.
 */
package com.evnolin.widpic.activities;

import android.view.View;

class ConfigNavClickListener implements View.OnClickListener {

	final WidgetConfiguratorActivity activity;

	ConfigNavClickListener(WidgetConfiguratorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With three pages, next at pos 0 or 1 moves forward, and next at pos 2 calls saveConfig.
		// Previous at pos 0 does nothing.
		int pos = activity.pager.getCurrentItem();
		if (v.equals(activity.nextButton)) {
			if (pos == activity.pagerAdapter.getCount() - 1) {
				// save this configuration
				// to preferences
				activity.saveConfig();
			} else {
				activity.pager.setCurrentItem( pos + 1, true);
			}
		} else if (v.equals(activity.prevButton) && pos > 0) {
			activity.pager.setCurrentItem(pos - 1, true);
		}

	}

}
