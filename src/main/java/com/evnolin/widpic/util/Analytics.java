package com.evnolin.widpic.util;

import com.evnolin.widpic.logic.WidPicApplication;
import com.google.analytics.internal.ak;
import com.google.analytics.internal.bg;
import com.google.analytics.internal.o;
import com.google.analytics.internal.r;

/**
 * Lazy singleton; building it replaces the application's default exception handler with one
 * created from the previous handler.
 */
public class Analytics {
    private static Analytics instance;

    private static String releaseTrackingId = "YOUR_RELEASE_TRACKING_ID";
    private static String debugTrackingId = "YOUR_DEBUG_TRACKING_ID";

    private bg tracker = null;
    private String trackingId = "";

    private Analytics(){
        if (WidPicApplication.isDebugMode()) {
            // Debug and release report to separate tracking ids.
            trackingId = debugTrackingId;
        } else {
            trackingId = releaseTrackingId;
        }

        tracker = ak.a(WidPicApplication.getAppContext()).a(trackingId);
        ak.a(WidPicApplication.getAppContext()).a(WidPicApplication.isDebugMode());

        // dispatch more often in debug mode
        int dispatchInterval = WidPicApplication.isDebugMode() ? 60 : 600;
        r.a().a(dispatchInterval);

        WidPicApplication.setDefaultExceptionHandler(new o(tracker, r.a(), WidPicApplication.getDefaultExceptionHandler(), WidPicApplication.getAppContext()));
    }

    public static Analytics getInstance() {
        if(instance == null) {
            instance = new Analytics();
        }

        return instance;
    }

    public void trackScreen(String name) {
        tracker.a(name);
    }

    /**
     * Uses the simple class name, so same-named classes in different packages count as one screen.
     */
    public void trackScreen(Object s) {
        // track screen by the object's class name
        tracker.a(s.getClass().getSimpleName());
    }

    public void dispatchHits(Object screen) {
        tracker.a();
    }

    public void trackEvent(AnalyticsEvent e, long value) {
        tracker.a(e.category, e.action, e.label, value);
    }

    public void trackNewWidget(String widgetType, String source) {
        // Same category as the NEW_*_WIDGET events, with free type and source and a value of 0.
        tracker.a("NEW_WIDGET", widgetType, source, 0L);
    }
}
