/*
 * Wraps android.util.Log under the tag "GAV2", putting the current thread's toString in front of
 * every message. The *Debug variants write only while the static debug flag set through setDebug
 * is on; otherwise they return 0 and log nothing.
 */
package com.google.analytics.tracking.android;

public class Log {

  private static boolean debug = false;

  public static void setDebug(boolean debugEnabled) {
    Log.debug = debugEnabled;
  }

  public static boolean isDebugEnabled() {
    return debug;
  }

  public static int d(String message) {
    return android.util.Log.d("GAV2", formatMessage(message));
  }

  public static int dDebug(String message) {
    return debug ? d(message) : 0;
  }

  public static int e(String message) {
    return android.util.Log.e("GAV2", formatMessage(message));
  }

  public static int i(String message) {
    return android.util.Log.i("GAV2", formatMessage(message));
  }

  public static int iDebug(String message) {
    return debug ? i(message) : 0;
  }

  public static int v(String message) {
    return android.util.Log.v("GAV2", formatMessage(message));
  }

  public static int vDebug(String message) {
    return debug ? v(message) : 0;
  }

  public static int w(String message) {
    return android.util.Log.w("GAV2", formatMessage(message));
  }

  public static int wDebug(String message) {
    return debug ? w(message) : 0;
  }

  /**
   * For a thread whose toString is T, the message "sent" becomes "T: sent".
   */
  private static String formatMessage(String message) {
    return Thread.currentThread().toString() + ": " + message;
  }
}
