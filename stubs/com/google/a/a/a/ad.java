package com.google.a.a.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics library's hit dispatcher, with the members ae uses: the hit is kept
 * in j, in this process, and sent nowhere.
 */
class ad {
  String h = "";
  boolean d = false;
  String g = null;
  as f = new as();
  ak j = new ak();
  List<String> e = new ArrayList<String>();

  /** Whether the hit is throttled; none is. */
  boolean d(Map<String, String> hit) {
    return false;
  }

  void e(Map<String, String> hit) {
  }

  void f(Map<String, String> hit) {
  }

  void c(Map<String, String> hit) {
  }

  /** The hit's path. */
  static String access$1400(ad dispatcher, Map<String, String> hit) {
    return "/collect";
  }
}
