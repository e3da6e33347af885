/*
 * Draws FacebookPicturesFragment's items in the picture grid, one gridviewitem cell per item,
 * using the position directly as the index into items. Each cell shows the item's title, if it has
 * one, and its thumbnail. The thumbnail is taken from ContentCache when cached and otherwise
 * loaded into the view, and the cell flips in from the bottom each time it is drawn.
 */
package com.evnolin.widpic.activities.fragments;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnolin.widpic.R;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.logic.ContentCache;
import com.evnolin.widpic.util.AnimationPresets;

class PicturesAdapter extends BaseAdapter
{
	final FacebookPicturesFragment fragment;
	

	PicturesAdapter(FacebookPicturesFragment f)
	{
		super();
		fragment = f;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PictureViewHolder holder = null;
		
		if (convertView == null)
		{
			Activity act = fragment.getActivity();
			LayoutInflater inflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.gridviewitem, parent, false);
			holder = new PictureViewHolder(this, convertView);
			convertView.setTag(holder);
		}
		else
			holder = (PictureViewHolder)convertView.getTag();
		
		ContentItem item = (ContentItem)getItem(position);
		
		// A null or empty title hides the text view, and a later item with a title shows it again,
		// since a recycled cell keeps its last visibility.
		if (!TextUtils.isEmpty(item.getTitle())) {
			holder.title.setText(item.getTitle());
			holder.title.setVisibility(View.VISIBLE);
		} else
			holder.title.setVisibility(View.GONE);
		
		holder.thumb.setTag(item.getMediaUrls().getThumbnailUrl());
		// Cleared before loading, so a reused cell drops the previous picture.
		holder.thumb.setImageBitmap(null);
		
		if (ContentCache.getInstance().isCached(item.getMediaUrls().getThumbnailUrl()))
			holder.thumb.setImageBitmap(ContentCache.getInstance().getCachedBitmap(item.getMediaUrls().getThumbnailUrl()));
		else
			ContentCache.getInstance().displayImage(item.getMediaUrls().getThumbnailUrl(), holder.thumb);
		
		AnimationPresets.flipInFromBottom(convertView).start();
		
		return convertView;
	}

	
	@Override
	public long getItemId(int position)
	{
		return fragment.items.get(position).getId().hashCode();
	}
	
	
	@Override
	public Object getItem(int position)
	{
		return fragment.items.get(position);
	}

	
	@Override
	public int getCount()
	{
		// Returns 0 while items is null.
		if (fragment.items==null)
			return 0;
		
		return fragment.items.size();
	}
}
