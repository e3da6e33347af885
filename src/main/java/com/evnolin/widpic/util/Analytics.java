/*
 * Single shared wrapper around a Google Analytics tracker. The first getInstance call builds it:
 * it picks the debug or release tracking ID from the application's debug flag, sets the dispatch
 * period and installs an exception reporter. The remaining methods send screen views and events
 * through that one tracker. Because construction reads the application context, the first
 * getInstance call needs that context to be available.
 */
package com.evnolin.widpic.util;

import com.evnolin.widpic.logic.WidPicApplication;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class Analytics {
    private static Analytics instance;

    private static String releaseTrackingId = "YOUR_RELEASE_TRACKING_ID";
    private static String debugTrackingId = "YOUR_DEBUG_TRACKING_ID";

    private Tracker tracker = null;
    private String trackingId = "";

    private Analytics(){
        if (WidPicApplication.isDebugMode()) {
            trackingId = debugTrackingId;
        } else {
            trackingId = releaseTrackingId;
        }

        tracker = GoogleAnalytics.getInstance(WidPicApplication.getAppContext()).getTracker(trackingId);
        GoogleAnalytics.getInstance(WidPicApplication.getAppContext()).setDebug(WidPicApplication.isDebugMode());

        // dispatch more often in debug mode
        int dispatchInterval = WidPicApplication.isDebugMode() ? 60 : 600;
        // Hits queue locally and are sent every 60 seconds in debug mode and every 600 seconds
        // otherwise.
        GAServiceManager.getInstance().setDispatchPeriod(dispatchInterval);

        // Wraps the handler that is current at this moment, so uncaught exceptions are reported
        // through the tracker and still reach that handler.
        WidPicApplication.setDefaultExceptionHandler(new ExceptionReporter(tracker, GAServiceManager.getInstance(), WidPicApplication.getDefaultExceptionHandler(), WidPicApplication.getAppContext()));
    }

    public static Analytics getInstance() {
        if(instance == null) {
            instance = new Analytics();
        }

        return instance;
    }

    public void trackScreen(String name) {
        tracker.sendView(name);
    }

    /**
     * The screen name is the simple class name; an instance of class Foo is reported as "Foo".
     */
    public void trackScreen(Object s) {
        // track screen by the object's class name
        tracker.sendView(s.getClass().getSimpleName());
    }

    /**
     * The argument is not read; queued hits are sent now instead of waiting for the dispatch
     * period.
     */
    public void dispatchHits(Object screen) {
        tracker.dispatch();
    }

    public void trackEvent(AnalyticsEvent e, long value) {
        tracker.sendEvent(e.category, e.action, e.label, value);
    }

    /**
     * Uses the same "NEW_WIDGET" category as the NEW_*_WIDGET constants, but takes action and
     * label from the caller and always sends a value of 0.
     */
    public void trackNewWidget(String widgetType, String source) {
        tracker.sendEvent("NEW_WIDGET", widgetType, source, 0L);
    }
}
