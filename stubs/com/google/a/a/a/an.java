package com.google.a.a.a;

/**
 * Stand-in for the analytics library's boolean setting callback.
 */
interface an {
  void a(boolean value);
}
