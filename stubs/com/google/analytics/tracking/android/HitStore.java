package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics library's hit store and its settings (appOptOut, clientId): hits stay in memory.
 */
class HitStore {
  boolean appOptOut;
  String clientId;
  final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

  void putHit(Map<String, String> hit, long hitTime, String path, List<String> commands) {
    hits.add(hit);
  }
}
