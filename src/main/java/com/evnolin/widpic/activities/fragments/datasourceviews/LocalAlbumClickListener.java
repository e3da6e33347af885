/*
 * Handles a tap on an album in the local grid. It stores the album as the owner's selectedAlbum,
 * shows the progress dialog and asks the provider for that album's content, passing the album type
 * as text. LocalPhoneSourceView.onResult then opens the picture chooser.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.view.View;
import android.widget.AdapterView;

import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.dataproviders.base.StreamKind;

class LocalAlbumClickListener implements AdapterView.OnItemClickListener {

    final LocalPhoneSourceView owner;

    LocalAlbumClickListener(LocalPhoneSourceView localPhoneSourceView) {
        owner = localPhoneSourceView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        owner.selectedAlbum = (ContentAlbum) parent.getAdapter()
                .getItem(position);
        owner.progressDialog.show();

        owner.provider.load(StreamKind.ALBUM_CONTENT_STREAM,
                owner.selectedAlbum.getId(), "" + owner.selectedAlbum.getAlbumType());
    }
}
