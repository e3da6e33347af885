package com.google.a.a.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

class ap {

  /**
   * A key is dropped if it has no definition, a null resolved name, a null transformed value or a
   * value equal to the default.
   */
  static Map<String, String> a(final as parameterRegistry, final Map<String, String> params) {
    final Map<String, String> mappedParams = new HashMap<String, String>();
    for (Map.Entry<String, String> param : params.entrySet()) {
      final au parameterDefinition = parameterRegistry.a(param.getKey());
      if (parameterDefinition != null) {
        final String name = parameterDefinition.a(param.getKey());
        if (name != null) {
          String value = param.getValue();
          if (parameterDefinition.b() != null) {
            value = parameterDefinition.b().a(value);
          }
          if (value != null && !value.equals(parameterDefinition.a())) {
            mappedParams.put(name, value);
          }
        }
      }
    }
    return mappedParams;
  }

  static String a(ao payload, long currentTime) {
    StringBuilder url = new StringBuilder();
    url.append(payload.a());
    // qt is added only for a positive timestamp not after currentTime. Timestamp 1000 and current
    // 1600 give "&qt=600".
    if (payload.c() > 0) {
      final long qt = currentTime - payload.c();
      if (qt >= 0) {
        url.append("&").append("qt").append("=").append(qt);
      }
    }
    url.append("&").append("z").append("=").append(payload.b());
    return url.toString();
  }

  static String a(final String hit) {
    // Java guarantees UTF-8 support, so the catch is not expected to run.
    try {
      return URLEncoder.encode(hit, "UTF-8");
    } catch (UnsupportedEncodingException ex) {
      throw new AssertionError("URL encoding failed for: " + hit);
    }
  }
}
