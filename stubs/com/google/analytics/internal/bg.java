package com.google.analytics.internal;

/**
 * Stand-in for the analytics service's tracker: hits stay in the process and are never sent.
 */
public class bg {

	private final String trackingId;
	private int hits;

	bg(String trackingId) {
		this.trackingId = trackingId;
	}

	/** Tracks a screen view. */
	public void a(String screen) {
		hits++;
	}

	/** Dispatches the pending hits: they are dropped. */
	public void a() {
		hits = 0;
	}

	/** Tracks an event. */
	public void a(String category, String action, String label, long value) {
		hits++;
	}
}
