/*
 * Grid adapter for ChoosePicturesDialogFragment: each cell shows a thumbnail and a titled checkbox
 * for one ContentItem from the fragment's items list. Checkboxes mirror and update the fragment's
 * selectedItems through PictureCheckListener, and thumbnail taps go through PictureClickListener
 * to the fragment's item click listener. Cells are recycled with a PictureViewHolder kept in the
 * view tag.
 */
package com.evnolin.widpic.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnolin.widpic.R;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.logic.ContentCache;

class ChoosePicturesAdapter extends BaseAdapter {
	final ChoosePicturesDialogFragment fragment;

	ChoosePicturesAdapter(ChoosePicturesDialogFragment f) {
		fragment = f;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PictureViewHolder holder;

		// Inflate
		if (convertView == null) {
			Bundle args = fragment.getArguments();
			LayoutInflater inflater = fragment.getLayoutInflater(args);
			convertView = inflater.inflate(
					R.layout.dlg_choosepictures_item, parent, false);
			
			holder = new PictureViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (PictureViewHolder)convertView.getTag();
		}
		
		// Clears any image left from the cell's previous item before the new thumbnail is
		// requested.
		holder.thumbnail.setImageBitmap(null);
		
		// Init the item views
		final ContentItem item = (ContentItem) getItem(position);
		holder.checkBox.setText(item.getTitle());
		
        /*
         * We remove the existing listener in case of recycling.
         * The listener is being set at the end, which also takes care of early/first setup. 
         */
		holder.checkBox.setOnCheckedChangeListener(null);
		boolean isSelected = fragment.selectedItems.contains(item);
		// With the old listener detached, this setChecked cannot add or remove the previously
		// bound item in selectedItems.
		holder.checkBox.setChecked(isSelected);
		holder.checkBox.setOnCheckedChangeListener(new PictureCheckListener(this, item));
		
		// With an album set, the widget-image call also receives the album type; without one the
		// plain display call is used.
		if (fragment.hasAlbum()) {
			ContentCache.getInstance().displayWidgetImage(fragment.getAlbum().getAlbumType(),
					item.getMediaUrls().getThumbnailUrl(), holder.thumbnail);
		} else {
			ContentCache.getInstance().displayImage(item.getMediaUrls().getThumbnailUrl(), holder.thumbnail);
		}
		
		holder.thumbnail.setOnClickListener(new PictureClickListener(this, convertView, position, item));
		// Square cells, sized relative to the parent width
		convertView.getLayoutParams().width = parent.getWidth() / 2 - parent.getWidth() / 8;
		// Width is set on the line above: a parent 800 px wide gives 800/2 - 800/8 = 300 px, and
		// the height copies it; a parent not yet laid out gives 0.
		convertView.getLayoutParams().height = (int) (convertView.getLayoutParams().width * 1.0);
		
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return fragment.items.get(position).hashCode();
	}

	@Override
	public Object getItem(int position) {
		return fragment.items.get(position);
	}

	@Override
	public int getCount() {
		return (fragment.items == null) ? 0 : fragment.items.size();
	}
}
