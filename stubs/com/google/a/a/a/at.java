package com.google.a.a.a;

/**
 * Stand-in for the analytics library's parameter value transformer.
 */
interface at {
  String a(String value);
}
