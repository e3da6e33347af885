/*
 * List adapter that shows ChooseTagsFragment's selectedTags as full-width white rows with a remove
 * icon and a hash-sign prefix, reading the fragment's list directly, so changes need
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

import com.evnolin.widpic.R;

public class SelectedTagsAdapter extends BaseAdapter {
	final ChooseTagsFragment dialog;
	
	public SelectedTagsAdapter(ChooseTagsFragment pluginDialog) {
		super();
		
		dialog = pluginDialog;
	}
	
	@Override
	public int getCount() {
		return dialog.selectedTags.size();
	}

	@Override
	public Object getItem(int pos) {
		return dialog.selectedTags.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are positions, so they shift when a tag is removed.
		return pos;
	}

	@Override
	public View getView(int pos, View item, ViewGroup parent) {
		// The remove icon is set only when a row is created; recycled rows already carry it.
		if (item == null) {
			item = new TextView(dialog.getActivity());
			item.setLayoutParams(
					new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			((TextView)item)
				.setCompoundDrawablesWithIntrinsicBounds(dialog.getResources().getDrawable(R.drawable.content_remove), null, null, null);
		}
		
		// Seven density-independent pixels, truncated: density 1.5 gives 10.5, stored as 10.
		int padding = (int)(7 * dialog.density);
		((TextView) item).setPadding(padding, padding, padding, padding);
		((TextView) item).setText("#" + dialog.selectedTags.get(pos));
		((TextView) item).setBackgroundColor(Color.WHITE);
		
		return item;
	}
}
