package com.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a debug view server: it keeps the registered windows and the focused one, and
 * serves nothing.
 */
public class a {

	private static a instance;
	private final Map<View, String> windows = new LinkedHashMap<View, String>();
	private View focused;

	public static synchronized a a(Context context) {
		if (instance == null) {
			instance = new a();
		}
		return instance;
	}

	/** Registers an activity's window. */
	public void a(Activity activity) {
		a(activity.getWindow().getDecorView(), activity.getTitle() == null ? "" : activity.getTitle().toString());
	}

	/** Unregisters an activity's window. */
	public void b(Activity activity) {
		a(activity.getWindow().getDecorView());
	}

	/** Marks an activity's window focused. */
	public synchronized void c(Activity activity) {
		focused = activity.getWindow().getDecorView();
	}

	/** Registers a window under a name. */
	public synchronized void a(View view, String name) {
		windows.put(view, name);
	}

	/** Unregisters a window. */
	public synchronized void a(View view) {
		windows.remove(view);
		if (view == focused) {
			focused = null;
		}
	}
}
