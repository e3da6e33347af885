/*
 * Acts on Facebook session changes only when the state is OPENED. If MainActivity is not yet
 * logged in it asks for login; otherwise it goes on with onLoggedIn.
 */
package com.evnolin.widpic.activities;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {
    final MainActivity activity;

    FacebookSessionCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (state == SessionState.OPENED) {
            if (!activity.isLoggedIn()) {
                activity.requestLogin();
            } else {
                activity.onLoggedIn();
            }
        }
    }
}
