/*
 * Draws the friends list from the fragment's filteredFriends, so every position maps to that list.
 * Each row shows a placeholder picture that ContentCache replaces, plus a name and a location.
 * selectedIds remembers which rows have already slid in: the first draw of an id adds it and plays
 * the slide animation, and CreatorFilter removes the ids of matching friends so they slide in
 * again after a search.
 */
package com.evnolin.widpic.activities.fragments;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.evnolin.widpic.R;
import com.evnolin.widpic.dataproviders.ContentCreator;
import com.evnolin.widpic.logic.ContentCache;
import com.evnolin.widpic.util.AnimationPresets;

import java.util.ArrayList;

class FriendsListAdapter extends BaseAdapter implements Filterable
{
	final FacebookFriendsFragment fragment;
	/**
	 * Entries come from getItemId, the hash of a friend's id, so two friends whose ids share a
	 * hash share one entry and only the first of them animates.
	 */
	ArrayList<Long> selectedIds = new ArrayList<Long>();	
	
	private Filter filter = new CreatorFilter(this);

	
	FriendsListAdapter(FacebookFriendsFragment f) {
		fragment = f;;
	}
	

	@Override
	public long getItemId(int position)
	{
		// The int hash of the id is widened to long, so equal ids give equal item ids.
		return fragment.filteredFriends.get(position).getId().hashCode();
	}
	
	
	@Override
	public int getCount()
	{
		return fragment.filteredFriends.size();
	}

	
	@Override
	public Object getItem(int position)
	{
		return fragment.filteredFriends.get(position);
	}
	
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FriendViewHolder holder = null;
		ContentCreator item = (ContentCreator)getItem(position);
		
		if (convertView == null)	//Recycle ant view that moved offscreen, else create new
		{
			convertView = View.inflate(fragment.getActivity(), R.layout.choose_users_fragment_listviewiem, null);
			convertView.setBackgroundResource(R.drawable.griditembkg);
		    holder = new FriendViewHolder(this, convertView);
		    convertView.setTag(holder);
		    // Hidden once at inflation; since no later step shows it, it stays hidden when the row
		    // is reused.
		    holder.checkBox.setVisibility(View.GONE);
		}
		else
		{
			holder = (FriendViewHolder)convertView.getTag();			
		}
		
		// Each row is reset to the placeholder picture before the async load, so a recycled row
		// does not show the previous friend.
		holder.thumb.setImageResource(R.drawable.social_person);
		holder.progress.setVisibility(View.INVISIBLE);
		holder.thumb.setVisibility(View.VISIBLE);
		// Uses the description when present, otherwise the display name.
		holder.username.setText(TextUtils.isEmpty(item.getDescription())?item.getDisplayName():item.getDescription());
		holder.bio.setText(item.getLocation()==null ? "" : item.getLocation());

		//async load thumbnails into views
		ContentCache.getInstance().displayImage(item.getUsername(), holder.thumb);			

		//slide in newly-added items
		if (!isItemSelected(position))
		{
			selectedIds.add(getItemId(position));
			AnimationPresets.slideInRight(convertView).start();
		}
		
	    return convertView;
	}

	
	private boolean isItemSelected(int position)
	{
		return selectedIds.contains(getItemId(position));
	}

	
	@Override
	public Filter getFilter()
	{
		return filter;
	}
	
}
