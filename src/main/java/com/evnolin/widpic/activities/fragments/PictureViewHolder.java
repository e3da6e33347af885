package com.evnolin.widpic.activities.fragments;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolin.widpic.R;

/**
 * Child views of one picture cell, looked up once and reused while the cell is recycled. A
 * PicturesAdapter cell has a thumb, a title and a chosen text; a ChoosePicturesAdapter cell has a
 * thumbnail and a checkbox. It is stored as the cell's tag, so recycled cells reuse it.
 */
class PictureViewHolder
{
	final BaseAdapter adapter;
	ImageView thumb = null;
	TextView title = null;
	TextView chosenText = null;
	ImageView thumbnail;
	CheckBox checkBox;

	
	public PictureViewHolder(PicturesAdapter adp, View view)
	{
		adapter = adp;
		thumb = (ImageView)view.findViewById(R.id.previewThumb);
		title = (TextView)view.findViewById(R.id.previewText);
		chosenText = (TextView)view.findViewById(R.id.previewTextChosen);
	}

	PictureViewHolder(ChoosePicturesAdapter a, View convertView) {
		adapter = a;
		
		thumbnail = (ImageView) convertView.findViewById(R.id.thumbpreview);
		checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);	
	}
}
