package com.evnolin.widpic.activities.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolin.widpic.R;

/**
 * Child views of one picture cell, looked up once and reused while the cell is recycled.
 */
class PictureViewHolder
{
	final PicturesAdapter adapter;
	ImageView thumb = null;
	TextView title = null;
	TextView chosenText = null;

	
	public PictureViewHolder(PicturesAdapter adp, View view)
	{
		adapter = adp;
		thumb = (ImageView)view.findViewById(R.id.previewThumb);
		title = (TextView)view.findViewById(R.id.previewText);
		chosenText = (TextView)view.findViewById(R.id.previewTextChosen);
	}
}
