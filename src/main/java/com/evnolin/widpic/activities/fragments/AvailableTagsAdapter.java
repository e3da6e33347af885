/*
 * List adapter that shows ChooseTagsFragment's availableTags as white rows prefixed with a hash
 * sign, reading the fragment's list directly, so whoever changes that list must call
 * notifyDataSetChanged.
 */
package com.evnolin.widpic.activities.fragments;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class AvailableTagsAdapter extends BaseAdapter {
	final ChooseTagsFragment dialog;
	
	public AvailableTagsAdapter(ChooseTagsFragment pluginDialog) {
		super();
		
		dialog = pluginDialog;
	}
	
	@Override
	public int getCount() {
		return dialog.availableTags.size();
	}

	@Override
	public Object getItem(int pos) {
		return dialog.availableTags.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are just positions, so they change whenever the list is replaced.
		return pos;
	}

	@Override
	public View getView(int pos, View item, ViewGroup parent) {
		if (item == null) {
			item = new TextView(dialog.getActivity());
			item.setLayoutParams(
					new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));	
		}
		
		// Five density-independent pixels converted and truncated, e.g. density 1.5 gives 7.5,
		// stored as 7.
		int padding = (int)(5 * dialog.density);
		((TextView) item).setPadding(padding, padding, padding, padding);
		((TextView) item).setText("#" + dialog.availableTags.get(pos));
		((TextView) item).setBackgroundColor(Color.WHITE);
		
		return item;
	}
}
