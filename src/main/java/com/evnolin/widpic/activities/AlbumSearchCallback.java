/*
 * Looks through a Graph response's data array for an album named WidPic. A match is saved as the
 * fbalbumid preference and passed to MainActivity; otherwise MainActivity is told the lookup
 * failed.
 */
package com.evnolin.widpic.activities;

import com.evnolin.widpic.prefs.PrefKey;
import com.evnolin.widpic.prefs.WidgetPrefs;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;

import org.json.JSONArray;
import org.json.JSONObject;

class AlbumSearchCallback implements Request.Callback {
    final MainActivity activity;

    AlbumSearchCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onCompleted(Response response) {
        if (response.getError() == null) {
            GraphObject object = response.getGraphObject();
            JSONObject innerJSON = object.getInnerJSONObject();
            JSONArray array = innerJSON.optJSONArray("data");
            JSONObject entry;
            String foundId = null;
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject gives null for an entry that is not a JSON object, so such
                    // entries are skipped.
                    entry = array.optJSONObject(i);
                    if (entry != null) {
                        String candidateId = entry.optString("id");
                        entry.optString("type");
                        String albumName = entry.optString("name");
                        // keep the last album named "WidPic"
                        if (albumName != null && albumName.equals("WidPic")) {
                            foundId = candidateId;
                        }
                    }
                }
            }
            // A missing data array, or no entry with that name, leaves foundId null and takes the
            // failure path.
            if (foundId == null) {
                activity.onAlbumLookupFailed();
            } else {
                // The id is saved under fbalbumid before MainActivity is notified;
                // AlbumLookupCallback removes this same key when a lookup fails.
                WidgetPrefs.setPref(PrefKey.fbalbumid, foundId);
                activity.onAlbumFound(foundId);
            }
        }
    }
}
