/*
 * Turns a tap in the album grid into a data-source choice and hands it to the owning fragment's
 * activity listener. Grid position 0 is a friends-list entry placed ahead of the albums, so album
 * positions are shifted by one. Nothing is sent while no activity listener is attached.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.dataproviders.base.ProviderKind;
import com.evnolin.widpic.dataproviders.results.ContentAlbumsResult;
import com.evnolin.widpic.dataproviders.results.ObjectResult;

import java.util.ArrayList;
import java.util.List;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {

    final FacebookAlbumsFragment owner;
    AlbumItemClickListener(FacebookAlbumsFragment owner) { this.owner = owner; }

    /**
     * Position 0 sends a FRIENDS_LIST result with no payload. Any other position i sends albums[i
     * - 1] as a one-element ALBUM_LIST result; for example, tapping position 3 sends the album at
     * index 2.
     */
    public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
            if (owner.activityListener != null) {
                if (i == 0) {
                    ObjectResult result = new ObjectResult(ProviderKind.FRIENDS_LIST, null, null);
                    owner.activityListener.onDataSourceSelected(result);
                } else {
                    List<ContentAlbum> chosen = new ArrayList<ContentAlbum>();
                    chosen.add(owner.albums.get(i - 1));
                    ContentAlbumsResult result = new ContentAlbumsResult(ProviderKind.ALBUM_LIST, chosen, null);
                    owner.activityListener.onDataSourceSelected(result);
                }
            }
        }
};
