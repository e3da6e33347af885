/*
 * Uncaught-exception handler that closes the shared database and then passes the same thread and
 * throwable on to the handler it was built with.
 */
package com.evnolin.widpic.logic;

import java.lang.Thread.UncaughtExceptionHandler;

class CrashHandler implements UncaughtExceptionHandler {

	final WidPicApplication application;
	private UncaughtExceptionHandler defaultHandler = null;
	
	public CrashHandler(WidPicApplication application, UncaughtExceptionHandler handler) {
		this.application = application;
		defaultHandler = handler;		
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The database is closed before delegating, so this step runs whatever the default handler
		// then does with the crash.
		DatabaseManager.getInstance().close();
		defaultHandler.uncaughtException(thread, ex);
	}


}
