/*
 * Fills the album grid of FacebookAlbumsFragment. Cell 0 is a fixed entry for picking from a
 * friend's albums, and each later cell shows one album from the fragment's albums list, shifted by
 * one. Both kinds use the gridviewitem layout, with an AlbumViewHolder stored as the view tag. A
 * cover comes from ContentCache directly when isCached reports it, and is otherwise handed to
 * displayImage to load into the thumb.
 */
package com.evnolin.widpic.activities.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnolin.widpic.R;
import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.util.AnimationPresets;
import com.evnolin.widpic.util.BitmapUtils;
import com.evnolin.widpic.logic.ContentCache;

class AlbumGridAdapter extends BaseAdapter
{
	final FacebookAlbumsFragment fragment;
	

	AlbumGridAdapter(FacebookAlbumsFragment f)
	{
		super();
		this.fragment = f;
	}

	
	@Override
	public int getViewTypeCount()
	{
		return 2;
	}
	
	
	@Override
	public int getItemViewType(int position)
	{
		// Position 0 gets a negative view type, and Android's list views keep views of negative
		// type out of their recycler, so the fixed cell is handed no recycled view.
		if (position==0)
			return 0 - 2;
		
		return super.getItemViewType(position);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AlbumViewHolder holder = null;
		
		if (position == 0)
		{
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.gridviewitem, parent, false);
				holder = new AlbumViewHolder(this, convertView);
				convertView.setTag(holder);
				// Scales the layout height by BitmapUtils.getDensity, only when the view is first
				// created; for example, 20 at density 1.5 becomes 30.
				holder.title.getLayoutParams().height = (int) (holder.title.getLayoutParams().height * BitmapUtils.getDensity());
			}
			else
				holder = (AlbumViewHolder) convertView.getTag();
			
			holder.thumb.setImageResource(R.drawable.social_person);
			holder.title.setText("Choose from a friend's albums");
			holder.title.getLayoutParams().height = holder.title.getLayoutParams().height * 2;
		}
		else
		{
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.gridviewitem, parent, false);
				holder = new AlbumViewHolder(this, convertView);
				convertView.setTag(holder);
			}
			else
				holder = (AlbumViewHolder) convertView.getTag();
			
			// getItem indexes albums directly, so the cell position is reduced by one to skip the
			// fixed cell; cell 3 shows album 2.
			ContentAlbum item = (ContentAlbum) getItem(position - 1);
			holder.title.setText(item.getDescription());
			// The thumb is tagged with the cover URL and cleared first, so a recycled view does
			// not keep the previous album's bitmap while the new cover loads.
			holder.thumb.setTag(item.getCoverPhotoUrl());
			holder.thumb.setImageBitmap(null);
			
			if (ContentCache.getInstance().isCached(item.getCoverPhotoUrl()))
				holder.thumb.setImageBitmap(ContentCache.getInstance().getCachedBitmap(item.getCoverPhotoUrl()));
			else
				ContentCache.getInstance().displayImage(item.getCoverPhotoUrl(), holder.thumb);
			
			AnimationPresets.flipInFromBottom(convertView).start();
		}
		
		return convertView;
	}
	
	
	@Override
	public long getItemId(int position)
	{
		if (position == 0)
			return 0;
		
		return fragment.albums.get(position - 1).getId().hashCode();	//position 0 is the friend's albums item
	}
	
	
	@Override
	public Object getItem(int position)
	{
		// Unlike the other members, this index is into albums, not a cell position.
		return fragment.albums.get(position);		
	}

	
	@Override
	public int getCount()
	{
		// Before albums is set, the grid is empty and does not even show the fixed cell; otherwise
		// one extra cell is counted for it, so 5 albums give 6 cells.
		if (fragment.albums==null)
			return 0;
		
		return fragment.albums.size()+1;
	}
}
