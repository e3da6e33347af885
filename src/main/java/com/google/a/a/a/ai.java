package com.google.a.a.a;

import java.util.SortedSet;
import java.util.TreeSet;

class ai {
  private static final ai d = new ai();
  private SortedSet<aj> a;
  private StringBuilder b;
  private boolean c;

  private ai() {
    a = new TreeSet<aj>();
    b = new StringBuilder();
    c = false;
  }

  public static ai a() {
    return d;
  }

  public synchronized void a(boolean optOut) {
    this.c = optOut;
  }

  /**
   * The sorted set drops repeats, but the string records every call in order; an ordinal of 64 or
   * more throws.
   */
  public synchronized void a(aj hitType) {
    if (!c) {
      a.add(hitType);
      b.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(hitType.ordinal()));
    }
  }

  /**
   * Drains the set into a bitmask of six bits per character. Ordinals 1 and 7 give "CC", ordinal
   * 13 alone gives "AAC", and an empty set gives "A".
   */
  public synchronized String b() {
    StringBuilder pathBuilder = new StringBuilder();
    int sectionVal = 0;
    int sectionBorder = 6; // each output character carries six bits
    while (a.size() > 0) {
      aj hitType = a.first();
      a.remove(hitType);
      int ordinal = hitType.ordinal();
      while (ordinal >= sectionBorder) {
        pathBuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(sectionVal));
        sectionVal = 0;
        sectionBorder += 6;
      }
      // % binds tighter than <<, so this sets bit ordinal % 6.
      sectionVal += 1 << hitType.ordinal() % 6;
    }
    if (sectionVal > 0 || pathBuilder.length() == 0) {
      pathBuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(sectionVal));
    }
    a.clear();
    return pathBuilder.toString();
  }

  /**
   * Returns the recorded sequence prefixed with '.', or empty if nothing was recorded, and starts
   * a fresh record.
   */
  public synchronized String c() {
    if (b.length() > 0) {
      b.insert(0, ".");
    }
    String encoded = b.toString();
    b = new StringBuilder();
    return encoded;
  }
}
