package com.google.analytics.internal;

import android.content.Context;

/**
 * Stand-in for the analytics service's entry point: it hands out trackers and sends nothing.
 */
public class ak {

	private static ak instance;
	private boolean debug;

	public static synchronized ak a(Context context) {
		if (instance == null) {
			instance = new ak();
		}
		return instance;
	}

	/** A tracker for the tracking id. */
	public bg a(String trackingId) {
		return new bg(trackingId);
	}

	/** Debug mode. */
	public void a(boolean debug) {
		this.debug = debug;
	}
}
