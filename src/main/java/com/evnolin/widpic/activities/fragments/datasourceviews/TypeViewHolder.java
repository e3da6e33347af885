/*
 * Holds the label view of one type popup row, so TypeAdapter can refill recycled rows without
 * looking the view up again.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.view.View;
import android.widget.TextView;

import com.evnolin.widpic.R;

class TypeViewHolder {
	final TypeAdapter adapter;
	TextView label;
	
	public TypeViewHolder(TypeAdapter adapter, View rootView){
		this.adapter = adapter;
		label = (TextView)rootView.findViewById(R.id.textViewHeader1);
	}
}
