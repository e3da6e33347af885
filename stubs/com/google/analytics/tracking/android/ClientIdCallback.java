package com.google.analytics.tracking.android;

/**
 * Stand-in for the analytics library's string setting callback.
 */
interface ClientIdCallback {
  void reportClientId(String value);
}
