package com.evnolin.widpic.activities.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;
import com.evnolin.widpic.prefs.WidgetConfig;

/**
 * One page of the widget configurator. The activity is the page's TransitionListener: it hears
 * when the page starts and when its views are ready, and follows isComplete() with its navigation
 * buttons.
 */
public abstract class ConfigFragment extends SherlockFragment {

	public abstract boolean isComplete();

	public abstract void saveToConfig(WidgetConfig config);

	public abstract void loadFromConfig(WidgetConfig config);

	/**
	 * Writes this page's settings into the config.
	 */
	public void applyTo(WidgetConfig config) {
		saveToConfig(config);
	}

	/**
	 * Loads the config into this page; the activity calls it once the page's views exist.
	 */
	public void loadFrom(WidgetConfig config) {
		if (config != null && getView() != null) {
			loadFromConfig(config);
		}
	}

	/**
	 * Every page sees every activity result; a page checks the request code itself.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Tells the activity that isComplete() may have changed.
	 */
	public void notifyStateChanged() {
		TransitionListener listener = getTransitionListener();
		if (listener != null) {
			listener.onStarted(this);
		}
	}

	private TransitionListener getTransitionListener() {
		return getActivity() instanceof TransitionListener ? (TransitionListener) getActivity() : null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TransitionListener listener = getTransitionListener();
		if (listener != null) {
			listener.onEnded(this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		TransitionListener listener = getTransitionListener();
		if (listener != null) {
			listener.onStarted(this);
		}
	}
}
