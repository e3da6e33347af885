/*
 * Restores the local photo picks saved for a widget, off the main thread. doInBackground reads the
 * widget's stored items from ContentCache and groups them. onPostExecute, on the main thread,
 * passes the result to LocalPhoneSourceView.restoreState and then notifies the owner's listener.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.os.AsyncTask;

import com.evnolin.widpic.activities.fragments.datasourceviews.parcels.LocalPhoneParcel;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.logic.ContentCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class LoadAlbumTask extends
        AsyncTask<Integer, Integer, LocalPhoneParcel> {

    final LocalPhoneSourceView owner;

    LoadAlbumTask(LocalPhoneSourceView localPhoneSourceView) {
        owner = localPhoneSourceView;
    }

    @Override
    protected LocalPhoneParcel doInBackground(Integer... ids) {
        // Only the first argument is read; setPosition passes the widget position here.
        final int code = ids[0];
        // Counting first lets the following load ask for exactly that many items.
        int itemCount = ContentCache.getInstance().countWidgetContent(code);
        List<ContentItem> items =
                ContentCache.getInstance().loadWidgetContent(code, itemCount, 0);

        HashMap<String, List<ContentItem>> map = new HashMap<String, List<ContentItem>>();
        for (ContentItem item : items) {
            // Items are grouped by permalink in load order, so every key maps to a list of at
            // least one item.
            if (map.containsKey(item.getPermalink())) {
                map.get(item.getPermalink()).add(item);
            } else {
                List<ContentItem> itemList = new ArrayList<ContentItem>();
                itemList.add(item);
                map.put(item.getPermalink(), itemList);
            }
        }

        return new LocalPhoneParcel(map);
    }

    @Override
    protected void onPostExecute(LocalPhoneParcel parcel) {
        onAlbumLoaded(parcel);
    }

    protected void onAlbumLoaded(final LocalPhoneParcel parcel) {
        owner.restoreState(parcel);
        owner.notifyListener();
        super.onPostExecute(parcel);
    }
}
