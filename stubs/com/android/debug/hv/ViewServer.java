package com.android.debug.hv;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a debug view server: it keeps the registered windows and the focused one, and
 * serves nothing.
 */
public class ViewServer {

	private static ViewServer instance;
	private final Map<View, String> windows = new LinkedHashMap<View, String>();
	private View focused;

	public static synchronized ViewServer get(Context context) {
		if (instance == null) {
			instance = new ViewServer();
		}
		return instance;
	}

	/** Registers an activity's window. */
	public void addWindow(Activity activity) {
		addWindow(activity.getWindow().getDecorView(), activity.getTitle() == null ? "" : activity.getTitle().toString());
	}

	/** Unregisters an activity's window. */
	public void removeWindow(Activity activity) {
		removeWindow(activity.getWindow().getDecorView());
	}

	/** Marks an activity's window focused. */
	public synchronized void setFocusedWindow(Activity activity) {
		focused = activity.getWindow().getDecorView();
	}

	/** Registers a window under a name. */
	public synchronized void addWindow(View view, String name) {
		windows.put(view, name);
	}

	/** Unregisters a window. */
	public synchronized void removeWindow(View view) {
		windows.remove(view);
		if (view == focused) {
			focused = null;
		}
	}
}
