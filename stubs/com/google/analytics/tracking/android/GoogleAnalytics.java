package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for the analytics service's entry point: it hands out trackers and sends nothing.
 */
public class GoogleAnalytics {

	private static GoogleAnalytics instance;
	private boolean debug;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** A tracker for the tracking id. */
	public Tracker getTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	/** Debug mode. */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
