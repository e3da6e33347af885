package com.google.analytics.internal;

import android.content.Context;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * Stand-in for the analytics service's crash reporter: it reports nothing and hands each crash on
 * to the handler that was there before.
 */
public class o implements UncaughtExceptionHandler {

	private final UncaughtExceptionHandler previousHandler;

	public o(bg tracker, r dispatcher, UncaughtExceptionHandler previousHandler, Context context) {
		this.previousHandler = previousHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
