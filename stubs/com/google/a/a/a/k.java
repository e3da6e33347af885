package com.google.a.a.a;

/**
 * Stand-in for the analytics library's string setting callback.
 */
interface k {
  void a(String value);
}
