/*
 * Logging front end with one shared instance. In debug mode each static method forwards to
 * android.util.Log and returns its result. Otherwise it appends a formatted entry to an in-memory
 * buffer and returns 0. Entries are written one at a time under a lock, and writing stops once the
 * buffer holds 65536 characters.
 */
package com.evnolin.widpic.util;

import android.util.Log;

import com.evnolin.widpic.logic.WidPicApplication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppLog {
    private static AppLog instance = null;

    public static AppLog getInstance() {
        if (instance == null) {
            instance = new AppLog();
        }

        return instance;
    }

    /**
     * Incremented by BitmapUtils each time it creates a bitmap.
     */
    private int eventCount = 0;
    private StringWriter buffer = null;
    private PrintWriter writer = null;
    private SimpleDateFormat dateFormat = null;

    private AppLog() {
        // The initial capacity matches the 65536-character cap in writeEntry.
        buffer = new StringWriter(65536);
        writer = new PrintWriter(buffer, true);
        // Timestamps use a UK-locale pattern with milliseconds and the zone offset.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.UK);
    }

    public void incrementEventCount() {
        eventCount++;
    }

    private synchronized void writeEntry(String level, String tag, String text, Throwable throwable) {
        // The check runs before writing, so an entry started just under the limit is written whole
        // and can push the buffer past 65536.
        if (buffer.getBuffer().length() >= 65536) {
            return;
        }

        String formattedDate = dateFormat.format(new Date());
        // Each entry is the level letter, then the timestamp and tag in brackets, then the text
        // followed by any stack trace, e.g. "d[<time> Tag] message".
        writer.write(String.format(Locale.ENGLISH, "%s[%s %s] %s", level, formattedDate, tag, text + stackTraceOf(throwable)));
    }

    /**
     * In release mode the return value is always 0, not the byte count that Log returns.
     */
    public static int verbose(String tag, String msg) {
        if (WidPicApplication.isDebugMode()) {
            return Log.v(tag, msg);
        } else {
            AppLog.getInstance().writeEntry("v", tag, msg, null );

            return 0;
        }
    }

    public static int debug(String tag, String msg) {
        if (WidPicApplication.isDebugMode()) {
            return Log.d(tag, msg);
        } else {
            AppLog.getInstance().writeEntry("d", tag, msg, null );

            return 0;
        }
    }

    public static int debugWithThrowable(String tag, String msg, Throwable tr) {
        if (WidPicApplication.isDebugMode()) {
            return Log.d(tag, msg, tr);
        } else {
            AppLog.getInstance().writeEntry("d", tag, msg, tr );

            return 0;
        }
    }

    public static int error(String tag, String msg) {
        if (WidPicApplication.isDebugMode()) {
            return Log.e(tag, msg);
        } else {
            AppLog.getInstance().writeEntry("e", tag, msg, null );

            return 0;
        }
    }

    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        if (WidPicApplication.isDebugMode()) {
            return Log.e(tag, msg, tr);
        } else {
            AppLog.getInstance().writeEntry("e", tag, msg, tr );

            return 0;
        }
    }

    /**
     * Walks the cause chain, starting with the throwable itself. It returns an empty string for
     * null or when the chain contains an UnknownHostException, and the full printed stack trace
     * otherwise.
     */
    public static String stackTraceOf(Throwable throwable) {
        if (throwable != null) {
            Throwable tempThrowable = throwable;
            while (tempThrowable != null) {
                if (tempThrowable instanceof UnknownHostException) {
                    // an UnknownHostException anywhere in the cause chain is not logged
                    return "";
                }

                tempThrowable = tempThrowable.getCause();
            }

            StringWriter stringWriter = new StringWriter();

            throwable.printStackTrace(new PrintWriter(stringWriter));

            return stringWriter.toString();
        }

        return "";
    }
}
