package com.google.a.a.a;

/**
 * Stand-in for the analytics library's usage kinds that ai records.
 */
enum aj {
  TRACK_VIEW, TRACK_EVENT, TRACK_EXCEPTION, DISPATCH
}
