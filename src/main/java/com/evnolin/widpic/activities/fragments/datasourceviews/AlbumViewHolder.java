/*
 * Caches the three child views of one album grid cell, so AlbumAdapter.getView can refill a
 * recycled cell without looking the views up again.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolin.widpic.R;

class AlbumViewHolder {
	ImageView thumb = null;
	TextView titleText = null;
	TextView chosenText = null;
	
	final AlbumAdapter adapter;
	
	public AlbumViewHolder(final AlbumAdapter adapter, View rootView){
		this.adapter = adapter;
		// All three IDs are looked up in the inflated gridviewitem layout.
		thumb = (ImageView)rootView.findViewById(R.id.previewThumb);
		titleText = (TextView)rootView.findViewById(R.id.previewText);
		chosenText = (TextView)rootView.findViewById(R.id.previewTextChosen);
	}
}
