/*
 * Handles a tap on an album cell. It stores the album as the owner's selectedAlbum, shows the
 * progress dialog, and asks the provider for that album's content. The owner's onResult later
 * opens the picker for selectedAlbum.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.view.View;
import android.widget.AdapterView;

import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.dataproviders.base.ProviderKind;

class AlbumClickListener implements AdapterView.OnItemClickListener {
	final FacebookDataSourceView owner;
	
	AlbumClickListener(FacebookDataSourceView fds){
		owner = fds;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContentAlbum album = (ContentAlbum)parent.getAdapter().getItem(position);
		owner.selectedAlbum = album;
		owner.progressDialog.show();
		owner.provider.load(ProviderKind.ALBUM_CONTENT, album.getId());
	}
}
