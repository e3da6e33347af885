/*
 * Records which GAUsageField values were used, in two forms guarded by one lock: a set of distinct
 * fields and an ordered trail with one character per call. getAndClearUsage packs the set into
 * characters of six flag bits each, and getAndClearSequence returns the trail. Each clears its own
 * record. setDisableUsage only stops further recording.
 */
package com.google.analytics.tracking.android;

import java.util.SortedSet;
import java.util.TreeSet;

class GAUsage {
  private static final GAUsage INSTANCE = new GAUsage();
  private SortedSet<GAUsageField> usedFields;
  private StringBuilder sequence;
  private boolean disableUsage;

  private GAUsage() {
    usedFields = new TreeSet<GAUsageField>();
    sequence = new StringBuilder();
    disableUsage = false;
  }

  public static GAUsage getInstance() {
    return INSTANCE;
  }

  public synchronized void setDisableUsage(boolean optOut) {
    this.disableUsage = optOut;
  }

  public synchronized void setUsage(GAUsageField hitType) {
    if (!disableUsage) {
      usedFields.add(hitType);
      // Maps the ordinal to a character in a 64-character alphabet, so only ordinals below 64 can
      // be recorded.
      sequence.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(hitType.ordinal()));
    }
  }

  public synchronized String getAndClearUsage() {
    StringBuilder pathBuilder = new StringBuilder();
    int sectionVal = 0;
    int sectionBorder = 6; // each output character carries six bits
    // The TreeSet yields fields in ascending ordinal order, and each output character holds six
    // flags. Example with ordinals 1 and 7: ordinal 1 adds 2; ordinal 7 crosses the border, which
    // emits 'C' and starts a new group where it adds 2 again. The result is "CC". A skipped group
    // still emits 'A', and an empty set returns "A".
    while (usedFields.size() > 0) {
      GAUsageField hitType = usedFields.first();
      usedFields.remove(hitType);
      int ordinal = hitType.ordinal();
      while (ordinal >= sectionBorder) {
        pathBuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(sectionVal));
        sectionVal = 0;
        sectionBorder += 6;
      }
      sectionVal += 1 << hitType.ordinal() % 6;
    }
    if (sectionVal > 0 || pathBuilder.length() == 0) {
      pathBuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(sectionVal));
    }
    usedFields.clear();
    return pathBuilder.toString();
  }

  public synchronized String getAndClearSequence() {
    if (sequence.length() > 0) {
      // The dot is added only when something was recorded; otherwise an empty string is returned.
      sequence.insert(0, ".");
    }
    String encoded = sequence.toString();
    sequence = new StringBuilder();
    return encoded;
  }
}
