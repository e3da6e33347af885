package com.google.analytics.tracking.android;

/**
 * Stand-in for the analytics library's boolean setting callback.
 */
interface AppOptOutCallback {
  void reportAppOptOut(boolean value);
}
