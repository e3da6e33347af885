package com.google.analytics.tracking.android;

class ClientIdReceiver implements ClientIdCallback {
  final HitStore settings;
  
  ClientIdReceiver(HitStore settings) {
    this.settings = settings;
  }

  /**
   * Writes the value straight onto the held settings object's clientId field.
   */
  @Override
  public void reportClientId(String value) {
    settings.clientId = value;
  }
}
