package com.google.analytics.tracking.android;

/**
 * Stand-in for the analytics service's dispatcher; it dispatches nothing.
 */
public class GAServiceManager {

	private static final GAServiceManager instance = new GAServiceManager();
	private int dispatchInterval;

	public static GAServiceManager getInstance() {
		return instance;
	}

	/** The dispatch interval in seconds. */
	public void setDispatchPeriod(int dispatchInterval) {
		this.dispatchInterval = dispatchInterval;
	}
}
