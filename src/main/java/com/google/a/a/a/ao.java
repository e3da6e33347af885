package com.google.a.a.a;

class ao {
  // instance fields;
  private String a;
  /**
   * The base URL and hit value can be replaced later, but the cache buster and timestamp are fixed
   * at construction.
   */
  private final long b;
  private String d;
  private final long c;

  String a() {
    return a;
  }

  void a(String baseUrl) {
    this.a = baseUrl;
  }

  long b() {
    return b;
  }

  long c() {
    return c;
  }

  ao(String baseUrl, long cacheBuster, long timeStamp) {
      this.a = baseUrl;
      this.b = cacheBuster;
    this.c = timeStamp;
  }

  String d() {
    return d;
  }

  void b(String hitValue) {
    this.d = hitValue;
  }
}
