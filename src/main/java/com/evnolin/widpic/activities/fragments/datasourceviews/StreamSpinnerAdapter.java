/*
 * Lists InstagramSourceView's supported streams for the popup. Positions index the owner's
 * streamTypes array, and each row shows the label that getStreamLabelRes picks for its stream.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnolin.widpic.R;
import com.evnolin.widpic.util.AppLog;

class StreamSpinnerAdapter extends BaseAdapter {

	final InstagramSourceView owner;

	StreamSpinnerAdapter(InstagramSourceView instagramSourceView) {
		owner = instagramSourceView;
	}

	@Override
	public long getItemId(int position) {
		// The stream code serves as the row id, while onStreamSelected looks items up by position.
		return owner.streamTypes[position].getCode();
	}

	@Override
	public Object getItem(int position) {
		return owner.streamTypes[position];
	}

	@Override
	public int getCount() {
		// streamTypes is filled at the end of the owner's constructor, before any popup asks for
		// the count.
		return owner.streamTypes.length;
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {

		View view = convert;

		SpinnerViewHolder holder = null;
		// A row is inflated only when nothing is recycled; the holder kept in the tag avoids
		// repeat lookups.
		if (convert == null) {
			LayoutInflater inflater = (LayoutInflater) owner.context
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

			view = inflater.inflate(R.layout.spinner_item, parent, false);
			holder = new SpinnerViewHolder(this, view);

			view.setTag(holder);
		} else {
			holder = (SpinnerViewHolder) view.getTag();
		}

		holder.label.setText(owner.getStreamLabelRes(owner.streamTypes[position]));
		AppLog.debug(getClass().getName(),
				"requested for " + String.valueOf(owner.streamTypes[position]));
		return view;
	}
}
