package com.google.analytics.tracking.android;

class AppOptOutReceiver implements AppOptOutCallback {
  final HitStore settings;
  
  AppOptOutReceiver(HitStore settings) {
    this.settings = settings;
  }

  /**
   * Writes the value straight onto the held settings object's appOptOut field.
   */
  @Override
  public void reportAppOptOut(boolean value) {
    settings.appOptOut = value;
  }
}
