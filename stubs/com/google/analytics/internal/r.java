package com.google.analytics.internal;

/**
 * Stand-in for the analytics service's dispatcher; it dispatches nothing.
 */
public class r {

	private static final r instance = new r();
	private int dispatchInterval;

	public static r a() {
		return instance;
	}

	/** The dispatch interval in seconds. */
	public void a(int dispatchInterval) {
		this.dispatchInterval = dispatchInterval;
	}
}
