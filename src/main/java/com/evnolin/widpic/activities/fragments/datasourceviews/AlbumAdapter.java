/*
 * Builds the grid cells for the owner's album list. Each cell shows the album description and its
 * cover thumbnail. When the owner's albumContents map holds picks for that album, the cell also
 * shows how many pictures were chosen. The row count and the items are read live from owner.albums
 * and owner.albumContents, so the owner must call notifyDataSetChanged or set the adapter again
 * whenever either changes.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnolin.widpic.R;
import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.logic.ContentCache;
import com.evnolin.widpic.logic.WidPicApplication;

class AlbumAdapter extends BaseAdapter {

	final FacebookDataSourceView owner;
	
	AlbumAdapter(final FacebookDataSourceView fds){
		owner = fds;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder;
		// A cell is inflated only when the grid has none to recycle. A recycled cell reuses the
		// holder stored in its tag, so the child lookups run once per cell.
		if (convertView == null){
			LayoutInflater li = (LayoutInflater)owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.gridviewitem, parent, false);
			holder = new AlbumViewHolder(this, convertView);
			convertView.setTag(holder);
		}else{
			holder = (AlbumViewHolder)convertView.getTag();
		}

		ContentAlbum album = (ContentAlbum) getItem(position);
		holder.titleText.setText(album.getDescription());
		// The tag records which cover URL this cell now stands for. Clearing the bitmap keeps a
		// recycled cell from showing the previous album's cover until the new one arrives.
		holder.thumb.setTag(album.getCoverPhotoUrl());
		holder.thumb.setImageBitmap(null);
		if (owner.albumContents.containsKey(album.getId())){
			String previewText = null;
			// Exactly one pick uses the singular string. Any other count, for example 3, goes
			// through the plural format with that count.
			if (owner.albumContents.get(album.getId()).size() == 1){
				previewText = WidPicApplication.getAppContext().getString(R.string.pic_chosen, owner.albumContents.get(album.getId()).size());
			}else{
				previewText = WidPicApplication.getAppContext().getString(R.string.pics_chosen__f_d, owner.albumContents.get(album.getId()).size());
			}
			holder.chosenText.setText(previewText);
			holder.chosenText.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the cell's layout size the same whether or not the
			// album has picks.
			holder.chosenText.setVisibility(View.INVISIBLE);
		}
		// A cached cover is set at once. Otherwise ContentCache is handed the URL and the target
		// view.
		if (ContentCache.getInstance().isCached(album.getCoverPhotoUrl())){
			holder.thumb.setImageBitmap(ContentCache.getInstance().getCachedBitmap(album.getCoverPhotoUrl()));
		} else {
			ContentCache.getInstance().displayImage(album.getCoverPhotoUrl(), holder.thumb);
		}
		
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// The ID comes from the hashCode of the album ID string, so the same album gets the same
		// ID across reloads.
		return owner.albums.get(position).getId().hashCode();
	}

	@Override
	public Object getItem(int position) {
		return owner.albums.get(position);
	}

	@Override
	public int getCount() {
		// Gives 0 while albums is null, for example after a result whose payload was null.
		return (owner.albums != null) ? owner.albums.size() : 0;
	}

}
