package com.google.a.a.a;

import android.text.TextUtils;

import java.util.Map;

class ae implements Runnable {
  final ad c;
  final Map a;
  final long b;
  
  ae(ad hitDispatcher, Map params, long hitTime) {
    this.c = hitDispatcher;
    this.a = params;
    this.b = hitTime;
  }

  @Override
  public void run() {
    // clientId is written into the caller's map even when the hit is then skipped.
    a.put("clientId", c.h);
    if (!c.d && !c.d(a)) {
      // The campaign goes on one hit only and is then cleared.
      if (!TextUtils.isEmpty(c.g)) {
        a.put("campaign", c.g);
        c.g = null;
      }
      c.e(a);
      c.f(a);
      c.c(a);
      Map<String, String> mappedParams = ap.a(c.f, a);
      c.j.a(mappedParams, b, ad.access$1400(c, a), c.e);
    }
  }
}
