/*
 * Publishes the application context through static accessors once onCreate runs, then starts the
 * database and puts a crash handler in front of the previous default handler.
 */
package com.evnolin.widpic.logic;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * Keeps the application context for the rest of the app, opens the database and installs the
 * crash handler.
 */
public class WidPicApplication extends Application {

	private static Context appContext = null;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();

		DatabaseManager.getInstance().init();

		// The previous default handler is read before it is replaced, so CrashHandler receives
		// that handler rather than itself.
		setDefaultExceptionHandler(new CrashHandler(this, getDefaultExceptionHandler()));
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static Looper getUiLooper() {
		// Throws NullPointerException if called before onCreate has stored the context.
		return appContext.getMainLooper();
	}

	public static boolean isDebugMode() {
		// Gives false before onCreate instead of throwing.
		return appContext != null && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static UncaughtExceptionHandler getDefaultExceptionHandler() {
		return Thread.getDefaultUncaughtExceptionHandler();
	}

	public static void setDefaultExceptionHandler(UncaughtExceptionHandler handler) {
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}
}
