/*
 * Switches between shapes and text mode when a mode tab is clicked. This happens only once a
 * bitmap buffer exists, and only for a tab that is not already selected. Any tab other than
 * shapesView selects text mode.
 */
package com.evnolin.widpic.activities;

import android.view.View;

import com.evnolin.widpic.themeing.MaskOptions;

class ViewModeClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	ViewModeClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.getBitmapBuffer() != null) {
			if (!v.isSelected()) {
				// 1 = shapes mode, 2 = text mode
				if (v.equals(activity.shapesView)) {
					activity.setModeOnly(
							MaskOptions.MODE_SHAPES);
				} else {
					activity.setModeOnly(
							MaskOptions.MODE_TEXT);
				}
			}
		}
	}

}
