/*
 * Shows the user's friends from the Facebook data provider in a searchable list and reports the
 * one tapped. loadFriends starts a FRIENDS_LIST load, and onResult fills both friends, the full
 * list, and filteredFriends, the list the adapter draws. Typing in the search box runs
 * CreatorFilter, which rebuilds filteredFriends from friends. The adapter, the filter, the text
 * watcher and FriendClickListener read these package-private fields directly. The provider is made
 * in onCreate and the views in onCreateView, so loadFriends needs both to have run.
 */
package com.evnolin.widpic.activities.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnolin.widpic.R;
import com.evnolin.widpic.dataproviders.ContentCreator;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.dataproviders.base.DataProvider;
import com.evnolin.widpic.dataproviders.base.ProviderCallback;
import com.evnolin.widpic.dataproviders.base.ProviderKind;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.ProviderFactory;
import com.evnolin.widpic.dataproviders.results.ContentCreatorsResult;
import com.evnolin.widpic.util.Analytics;

import java.util.ArrayList;
import java.util.List;

public class FacebookFriendsFragment extends ActivityAwareFragment implements ProviderCallback 
{
	private TextView headerText = null;
	private ProgressBar progressBar = null;
	private ListView friendsList = null;
	private EditText searchEditText = null;
	private DataProvider provider = null;
	
	
	FriendsListAdapter adapter = null;
	/**
	 * Every loaded friend; it stays empty until the first result, and its size decides both
	 * whether to load and whether to accept a result.
	 */
	List<ContentCreator> friends = null;
	/**
	 * The subset currently shown; list positions index into this list, not into friends.
	 */
	List<ContentCreator> filteredFriends = null;
    
	private AdapterView.OnItemClickListener itemClickListener = new FriendClickListener(this);
	
	
	public FacebookFriendsFragment()	
	{
		friends = new ArrayList<ContentCreator>();
		filteredFriends = new ArrayList<ContentCreator>();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Created before super.onCreate, with this fragment as the callback that receives the
		// provider's results.
		provider = ProviderFactory.create(ContentSource.FACEBOOK, this);
		
		super.onCreate(savedInstanceState);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.externalpicturepicker_friendsfragment, container, false);
		
		headerText = (TextView)view.findViewById(R.id.textViewHeader1);
		progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		friendsList = (ListView)view.findViewById(R.id.listView1);
		searchEditText = (EditText)view.findViewById(R.id.editText1);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

		adapter = new FriendsListAdapter(this);
		friendsList.setAdapter(adapter);
        friendsList.setOnItemClickListener(itemClickListener);
		
		Typeface fontThin = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Thin.ttf" );
		headerText.setTypeface(fontThin);
		
		return view;
	}
	

	public void loadFriends()
	{
		// A non-empty list skips the request, so repeated calls do not reload.
		if (friends.size()==0)
		{
			progressBar.setVisibility(View.VISIBLE);
			provider.load(ProviderKind.FRIENDS_LIST, "likes");
		}
	}
	
	
    @Override
	public void onResult(ProviderResult<?> result)
	{
		if (result == null) return;
		
		if (result.getType() == ProviderKind.FRIENDS_LIST)
		{
			// Only a result that arrives while the list is empty is taken; later ones are dropped,
			// so entries never double.
			if (friends.size() == 0)
			{  
				ContentCreatorsResult r = (ContentCreatorsResult)result;
				friends.addAll(r.getPayload());
				// The shown list starts as a full copy, as if the search text were empty.
				filteredFriends.addAll(friends);
				adapter.notifyDataSetChanged();
				progressBar.setVisibility(View.GONE);
			}
		}			
	}
	
    @Override
	public void onContentReady()
	{
		// Hides the bar whether or not onResult delivered friends.
		progressBar.setVisibility(View.GONE);
	}

    @Override
	public void onLoadStarted() {}

    @Override
	public void onLoadFinished() {}

    @Override
	public Context getContext()
	{
		// Callbacks get the host activity, which is null once the fragment is detached.
		return this.getActivity();
	}
    
    
    //analytics
    @Override
	public void onStart()
	{
    	Analytics.getInstance().trackScreen("ExternalChooseFriendFragment");
		super.onStart();
	}

	
	@Override
	public void onStop()
	{
    	// Queued analytics hits are sent when the fragment stops.
    	Analytics.getInstance().dispatchHits(this);
	    super.onStop();
	}
}
