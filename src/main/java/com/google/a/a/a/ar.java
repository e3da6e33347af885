package com.google.a.a.a;

public class ar {

  private static boolean a = false;

  public static void a(boolean debugEnabled) {
    ar.a = debugEnabled;
  }

  public static boolean a() {
    return a;
  }

  public static int a(String message) {
    return android.util.Log.d("GAV2", j(message));
  }

  /**
   * The gated variants log only when the debug flag is set and otherwise return 0. Error logging
   * has no gated form.
   */
  public static int b(String message) {
    return a ? a(message) : 0;
  }

  public static int c(String message) {
    return android.util.Log.e("GAV2", j(message));
  }

  public static int d(String message) {
    return android.util.Log.i("GAV2", j(message));
  }

  public static int e(String message) {
    return a ? d(message) : 0;
  }

  public static int f(String message) {
    return android.util.Log.v("GAV2", j(message));
  }

  public static int g(String message) {
    return a ? f(message) : 0;
  }

  public static int h(String message) {
    return android.util.Log.w("GAV2", j(message));
  }

  public static int i(String message) {
    return a ? h(message) : 0;
  }

  /**
   * Every message is prefixed with the calling thread's description.
   */
  private static String j(String message) {
    return Thread.currentThread().toString() + ": " + message;
  }
}
