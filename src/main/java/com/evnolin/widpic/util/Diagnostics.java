/*
 * Static helpers. captureStack returns a Throwable holding the current thread's stack, which
 * BitmapHolder logs to show where a bitmap was set.
 */
package com.evnolin.widpic.util;

public class Diagnostics {

    public static String decodeText(String text) {
        byte[] data = org.a.a.a.b.a.b(text);
        return new String(org.a.a.a.a.a.a(data));
    }

    public static Throwable captureStack() {
        Throwable captured = new Throwable();
        captured.setStackTrace(Thread.currentThread().getStackTrace());
        return captured;
    }
}
