package com.google.a.a.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics library's hit store and its settings (g, f): hits stay in memory.
 */
class ak {
  boolean g;
  String f;
  final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

  void a(Map<String, String> hit, long hitTime, String path, List<String> commands) {
    hits.add(hit);
  }
}
