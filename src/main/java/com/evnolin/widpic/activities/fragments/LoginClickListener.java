/*
 * Handles the login button by asking the owning fragment's provider to refresh, which then reports
 * back through the fragment's callbacks.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

    final FacebookAlbumsFragment owner;
    LoginClickListener (FacebookAlbumsFragment owner) { this.owner = owner; }

    public void onClick(android.view.View view) {
            owner.provider.refresh();
        }
}
