/*
 * Callback interface for reporting a chosen album together with the list of content items picked
 * from it.
 */
package com.evnolin.widpic.activities.fragments;

import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.dataproviders.ContentItem;

import java.util.List;

public interface AlbumItemsCallback {
	public abstract void onAlbumItemsChosen(ContentAlbum album, List<ContentItem> itemChoices);
}
