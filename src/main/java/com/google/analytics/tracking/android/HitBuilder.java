/*
 * Turns hit parameters into URL query data. Keys are renamed through MetaModel and values are
 * passed through the key's formatter, if it has one. The finished URL gets the hit's delay and
 * cache buster appended.
 */
package com.google.analytics.tracking.android;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

class HitBuilder {

  static Map<String, String> generateHitParams(final MetaModel parameterRegistry, final Map<String, String> params) {
    final Map<String, String> mappedParams = new HashMap<String, String>();
    for (Map.Entry<String, String> param : params.entrySet()) {
      final MetaInfo parameterDefinition = parameterRegistry.getMetaInfo(param.getKey());
      // A key is dropped if it has no definition or no URL name. A value is dropped if it is null
      // or equals the default, so default values are never sent.
      if (parameterDefinition != null) {
        final String name = parameterDefinition.getUrlParam(param.getKey());
        if (name != null) {
          String value = param.getValue();
          if (parameterDefinition.getFormatter() != null) {
            value = parameterDefinition.getFormatter().format(value);
          }
          if (value != null && !value.equals(parameterDefinition.getDefaultValue())) {
            mappedParams.put(name, value);
          }
        }
      }
    }
    return mappedParams;
  }

  static String buildHitUrl(Hit payload, long currentTime) {
    StringBuilder url = new StringBuilder();
    url.append(payload.getBaseUrl());
    // A timestamp of 0 or less means none was recorded. With timestamp 1000 and currentTime 1500,
    // the URL gets "&qt=500"; a negative difference adds nothing.
    if (payload.getTimeStamp() > 0) {
      final long qt = currentTime - payload.getTimeStamp();
      if (qt >= 0) {
        url.append("&").append("qt").append("=").append(qt);
      }
    }
    url.append("&").append("z").append("=").append(payload.getCacheBuster());
    return url.toString();
  }

  static String encode(final String hit) {
    try {
      // Every Java platform must support UTF-8, so the catch is not expected to run.
      return URLEncoder.encode(hit, "UTF-8");
    } catch (UnsupportedEncodingException ex) {
      throw new AssertionError("URL encoding failed for: " + hit);
    }
  }
}
