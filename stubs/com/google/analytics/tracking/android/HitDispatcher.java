package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics library's hit dispatcher, with the members SendHitRunnable uses: the hit is kept
 * in hitStore, in this process, and sent nowhere.
 */
class HitDispatcher {
  String clientId = "";
  boolean appOptOut = false;
  String campaign = null;
  MetaModel metaModel = new MetaModel();
  HitStore hitStore = new HitStore();
  List<String> commands = new ArrayList<String>();

  /** Whether the hit is throttled; none is. */
  boolean isThrottled(Map<String, String> hit) {
    return false;
  }

  void fillAppParameters(Map<String, String> hit) {
  }

  void fillCampaignParameters(Map<String, String> hit) {
  }

  void fillExceptionParameters(Map<String, String> hit) {
  }

  /** The hit's path. */
  String getHitPath(Map<String, String> hit) {
    return "/collect";
  }
}
