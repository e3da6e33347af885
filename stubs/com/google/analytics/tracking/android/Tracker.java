package com.google.analytics.tracking.android;

/**
 * Stand-in for the analytics service's tracker: hits stay in the process and are never sent.
 */
public class Tracker {

	private final String trackingId;
	private int hits;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/** Tracks a screen view. */
	public void sendView(String screen) {
		hits++;
	}

	/** Dispatches the pending hits: they are dropped. */
	public void dispatch() {
		hits = 0;
	}

	/** Tracks an event. */
	public void sendEvent(String category, String action, String label, long value) {
		hits++;
	}
}
