/*
 * Serves the configurator's pages and titles straight from the activity's two lists, so the page
 * count follows the fragment list size.
 */
package com.evnolin.widpic.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class ConfigPagerAdapter extends FragmentPagerAdapter {

	final WidgetConfiguratorActivity activity;

	public ConfigPagerAdapter(WidgetConfiguratorActivity activity,
			FragmentManager fm) {
		super(fm);
		this.activity = activity;

	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are read at the same index as fragments, so both lists must stay aligned.
		// addFragment adds to both together.
		return activity.fragmentTitles.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments.get(position);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}

}
