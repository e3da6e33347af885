package com.evnolin.widpic.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.evnolin.widpic.dataproviders.ContentCreator;
import com.evnolin.widpic.dataproviders.base.ProviderKind;
import com.evnolin.widpic.dataproviders.results.ContentCreatorsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the tapped friend to the activity as a USER result holding one creator.
 */
class FriendClickListener implements AdapterView.OnItemClickListener
{
	final FacebookFriendsFragment fragment;
	
	
	FriendClickListener(FacebookFriendsFragment fr)
	{
		fragment = fr;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		//TODO:maybe return the friend object instead of the friends list. we will than can get rid of the list here
		if (fragment.activityListener != null)
		{
			List<ContentCreator> friends = new ArrayList<ContentCreator>();
			// position indexes the filtered list, which is the list on screen.
			friends.add(fragment.filteredFriends.get(position));
			ContentCreatorsResult result = new ContentCreatorsResult(ProviderKind.USER, friends, null);
			fragment.activityListener.onDataSourceSelected(result);
		}
	}
}
