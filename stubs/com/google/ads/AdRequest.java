package com.google.ads;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad service's request: it only keeps the test devices it is given.
 */
public class AdRequest {

	/** The emulator's test device id. */
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	private final Set<String> testDevices = new HashSet<String>();

	/** Adds a test device. */
	public AdRequest addTestDevice(String testDevice) {
		testDevices.add(testDevice);
		return this;
	}
}
