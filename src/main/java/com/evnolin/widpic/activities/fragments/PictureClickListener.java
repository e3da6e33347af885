/*
 * Forwards a thumbnail tap to the fragment's itemClickListener as a grid item click, passing the
 * cell view, position and the item's hashCode, which matches ChoosePicturesAdapter.getItemId.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;

import com.evnolin.widpic.dataproviders.ContentItem;

class PictureClickListener implements View.OnClickListener {
	private final int position;
	private final View itemView;
	private final ContentItem item;
	final ChoosePicturesAdapter adapter;
	
	PictureClickListener(ChoosePicturesAdapter a, View v, int p, ContentItem i) {
		adapter = a;
		itemView = v;
		position = p;
		item = i;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.itemClickListener.onItemClick(
				adapter.fragment.gridView, itemView, position, item.hashCode());
	}
}
