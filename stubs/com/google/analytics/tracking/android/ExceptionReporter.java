package com.google.analytics.tracking.android;

import android.content.Context;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * Stand-in for the analytics service's crash reporter: it reports nothing and hands each crash on
 * to the handler that was there before.
 */
public class ExceptionReporter implements UncaughtExceptionHandler {

	private final UncaughtExceptionHandler previousHandler;

	public ExceptionReporter(Tracker tracker, GAServiceManager dispatcher, UncaughtExceptionHandler previousHandler, Context context) {
		this.previousHandler = previousHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
