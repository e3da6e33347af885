package com.evnolin.widpic.activities.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.evnolin.widpic.R;

/**
 * Caches one cell's thumbnail and checkbox lookups. It is stored as the cell's tag, so recycled
 * cells reuse it.
 */
class PictureViewHolder {
	ImageView thumbnail;
	CheckBox checkBox;
	final ChoosePicturesAdapter adapter;

	PictureViewHolder(ChoosePicturesAdapter a, View convertView) {
		adapter = a;
		
		thumbnail = (ImageView) convertView.findViewById(R.id.thumbpreview);
		checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);	
	}
}
