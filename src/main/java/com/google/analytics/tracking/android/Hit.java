/*
 * Holds one hit's data: a cache-buster value and a timestamp fixed at construction, a base URL
 * that can be replaced later, and a hit value that stays null until setHitValue is called.
 */
package com.google.analytics.tracking.android;

class Hit {
  private String baseUrl;
  private final long cacheBuster;
  private String hitValue;
  private final long timeStamp;

  String getBaseUrl() {
    return baseUrl;
  }

  void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  long getCacheBuster() {
    return cacheBuster;
  }

  long getTimeStamp() {
    return timeStamp;
  }

  Hit(String baseUrl, long cacheBuster, long timeStamp) {
      this.baseUrl = baseUrl;
      this.cacheBuster = cacheBuster;
    this.timeStamp = timeStamp;
  }

  String getHitValue() {
    return hitValue;
  }

  void setHitValue(String hitValue) {
    this.hitValue = hitValue;
  }
}
