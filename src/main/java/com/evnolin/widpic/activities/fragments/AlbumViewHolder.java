/*
 * Holds the thumb, title and chosen-text views of one gridviewitem cell, looked up once so
 * AlbumGridAdapter can keep the holder as the view tag and reuse it when the cell is recycled.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolin.widpic.R;

class AlbumViewHolder
{
	final AlbumGridAdapter adapter;
	ImageView thumb = null;
	TextView title = null;
	TextView chosenText = null;

	
	public AlbumViewHolder(AlbumGridAdapter adp, View view)
	{
		adapter = adp;
		thumb = (ImageView)view.findViewById(R.id.previewThumb);
		title = (TextView)view.findViewById(R.id.previewText);
		chosenText = (TextView)view.findViewById(R.id.previewTextChosen);
	}
}
