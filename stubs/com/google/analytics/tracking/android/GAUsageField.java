package com.google.analytics.tracking.android;

/**
 * Stand-in for the analytics library's usage kinds that GAUsage records.
 */
enum GAUsageField {
  TRACK_VIEW, TRACK_EVENT, TRACK_EXCEPTION, DISPATCH
}
