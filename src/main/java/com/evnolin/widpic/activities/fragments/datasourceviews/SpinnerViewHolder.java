/*
 * Caches the label view of one stream popup row, so StreamSpinnerAdapter can relabel a recycled
 * row without another lookup.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.view.View;
import android.widget.TextView;

import com.evnolin.widpic.R;

class SpinnerViewHolder {
	public SpinnerViewHolder(StreamSpinnerAdapter adapter, View view) {
		this.adapter = adapter;
		label = (TextView) view.findViewById(R.id.textViewHeader1);
	}

	TextView label;

	final StreamSpinnerAdapter adapter;
}
