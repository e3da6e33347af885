/*
 * Prepares one hit through the dispatcher. It stamps the client id, and unless the app opted out
 * or the hit is throttled, it fills in parameters, maps them through the meta model and stores the
 * hit.
 */
package com.google.analytics.tracking.android;

import android.text.TextUtils;

import java.util.Map;

class SendHitRunnable implements Runnable {
  final HitDispatcher hitDispatcher;
  final Map params;
  final long hitTime;
  
  SendHitRunnable(HitDispatcher hitDispatcher, Map params, long hitTime) {
    this.hitDispatcher = hitDispatcher;
    this.params = params;
    this.hitTime = hitTime;
  }

  @Override
  public void run() {
    params.put("clientId", hitDispatcher.clientId);
    if (!hitDispatcher.appOptOut && !hitDispatcher.isThrottled(params)) {
      if (!TextUtils.isEmpty(hitDispatcher.campaign)) {
        params.put("campaign", hitDispatcher.campaign);
        // Cleared after use, so only the next hit that gets past these checks carries the
        // campaign.
        hitDispatcher.campaign = null;
      }
      hitDispatcher.fillAppParameters(params);
      hitDispatcher.fillCampaignParameters(params);
      hitDispatcher.fillExceptionParameters(params);
      Map<String, String> mappedParams = HitBuilder.generateHitParams(hitDispatcher.metaModel, params);
      hitDispatcher.hitStore.putHit(mappedParams, hitTime, hitDispatcher.getHitPath(params), hitDispatcher.commands);
    }
  }
}
