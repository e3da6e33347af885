/*
 * Fixed analytics events, each holding the category, action and label strings that
 * Analytics.trackEvent passes to the tracker along with a numeric value supplied by the caller.
 */
package com.evnolin.widpic.util;

public enum AnalyticsEvent {
    // new facebook, instagram and local
    NEW_LOCAL_WIDGET("NEW_WIDGET", "TYPE_LOCAL", "__EMPTY"),
    NEW_FACEBOOK_WIDGET("NEW_WIDGET", "TYPE_INSTAGRAM", "__EMPTY"),
    NEW_INSTAGRAM_WIDGET("NEW_WIDGET", "TYPE_FACEBOOK", "__EMPTY"),

    // Ui events
    ABOUT_VIEWED("UIEVENT", "ABOUT", "ACTIVITYVIEWED"),

    // share button press
    SHARING_CLICKED("UIEVENT", "CONFIGACTIVITY", "SHARINGCLICKED"),

    // login events
    INSTAGRAM_LOGIN_EVENT ("ACTION", "LOGIN", "INSTAGRAM"),
    FACEBOOK_LOGIN_EVENT ("ACTION", "LOGIN", "FACEBOOK"),


    // picture saved for sharing
    PICTURE_SAVED_LOCAL ("ACTION", "MASK", "SAVEPICGALLERY"),
    PICTURE_SAVED_FACEBOOK ("ACTION", "MASK", "SAVEPICFACEBOOK"),

    // twitter following clicked
    ABOUT_FOLLOW_CLICKED("UIEVENT", "ABOUT", "TWITTERFOLLOW"),

    ABOUT_ROZANNE_CLICKED("UIEVENT", "ABOUT", "JANE_DOE");

    /**
     * Read directly by Analytics.trackEvent as the event's category, action and label, in that
     * order.
     */
    public String category, action, label;

    /**
     * Each constant passes its three strings in category, action, label order.
     */
    AnalyticsEvent(String category, String action, String label) {
        this.category = category;
        this.action = action;
        this.label = label;
    }
}
