/*
 * Handles the reply to a Graph request about an album whose id is already known. On success the id
 * goes to MainActivity; on an error the saved fbalbumid preference is removed and MainActivity is
 * told the lookup failed.
 */
package com.evnolin.widpic.activities;

import com.evnolin.widpic.prefs.PrefKey;
import com.evnolin.widpic.prefs.WidgetPrefs;
import com.facebook.Request;
import com.facebook.Response;

class AlbumLookupCallback implements Request.Callback {
    final MainActivity activity;
    private final String albumId;

    AlbumLookupCallback(MainActivity mainActivity, String foundId) {
        activity = mainActivity;
        albumId = foundId;
    }

    @Override
    public void onCompleted(Response response) {
        if (response.getError() == null) {
            activity.onAlbumFound(albumId);
        } else {
            WidgetPrefs.removePref(PrefKey.fbalbumid);
            activity.onAlbumLookupFailed();
        }
    }
}
