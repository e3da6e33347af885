package com.google.analytics.tracking.android;

/**
 * Stand-in for the analytics library's parameter value transformer.
 */
interface Formatter {
  String format(String value);
}
