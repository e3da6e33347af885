/*
 * Supplies the external picture picker's pages from the picker's fragment list, with an empty
 * title for every page. Both the item lookup and the page count read that list, so changes to it
 * decide what the pager shows.
 */
package com.evnolin.widpic.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class ExternalPickerPagerAdapter extends FragmentPagerAdapter {
	
	final ExternalPicturePicker picker;
	
	public ExternalPickerPagerAdapter(ExternalPicturePicker picker,
			FragmentManager fm) {
		super(fm);
		this.picker = picker;
		
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	@Override
	public Fragment getItem(int position) {
		return this.picker.fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.picker.fragments.size();
	}

}
