/*
 * Keeps WidgetActionActivity's weak service reference up to date. On connect it stores the
 * service, focuses it on this widget and registers the activity for callbacks. On disconnect the
 * reference is replaced with an empty one.
 */
package com.evnolin.widpic.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evnolin.widpic.logic.services.ServiceBinder;
import com.evnolin.widpic.logic.services.WidgetControlService;

import java.lang.ref.WeakReference;

class WidgetServiceConnection implements ServiceConnection {
    final WidgetActionActivity activity;

    WidgetServiceConnection(WidgetActionActivity widgetActionActivity) {
        activity = widgetActionActivity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // An empty reference rather than null lets callers of serviceRef.get() test only the
        // result for null.
        activity.serviceRef = new WeakReference<WidgetControlService>(null);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ServiceBinder binder = (ServiceBinder) service;
        activity.serviceRef = new WeakReference<WidgetControlService>(binder.getService());
        // The service is focused on this activity's widget before callbacks are registered.
        binder.getService().setFocusedWidgetId(activity.widgetId);
        binder.getService().registerCallback(activity);
    }
}
