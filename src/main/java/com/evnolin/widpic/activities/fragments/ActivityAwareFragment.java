/*
 * Base fragment that keeps its host activity as a ResultListener when the activity implements it,
 * and leaves activityListener null otherwise.
 */
package com.evnolin.widpic.activities.fragments;

import android.app.Activity;

import com.actionbarsherlock.app.SherlockFragment;

public class ActivityAwareFragment extends SherlockFragment {

	protected ResultListener activityListener = null;

	@Override
	public void onAttach(Activity activity) {
		if (activity instanceof ResultListener) {
			this.activityListener = (ResultListener) activity;
		}
		super.onAttach(activity);
	}

}
