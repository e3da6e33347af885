/*
 * Handles a tap in the album picture grid. The tapped picture is read from the fragment's items
 * list at the same position PicturesAdapter shows it, wrapped in an ObjectResult of kind
 * ALBUM_CONTENT_STREAM, and handed to the activity listener. Nothing happens when no listener is
 * attached.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.evnolin.widpic.dataproviders.base.StreamKind;
import com.evnolin.widpic.dataproviders.results.ObjectResult;

class AlbumPictureClickListener implements AdapterView.OnItemClickListener
{
	final FacebookPicturesFragment fragment;
	

	AlbumPictureClickListener(FacebookPicturesFragment fr)
	{
		fragment = fr;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		if (fragment.activityListener != null)
		{
			ObjectResult result = new ObjectResult(StreamKind.ALBUM_CONTENT_STREAM, fragment.items.get(position), null);
			fragment.activityListener.onDataSourceSelected(result);
		}
	}
}
