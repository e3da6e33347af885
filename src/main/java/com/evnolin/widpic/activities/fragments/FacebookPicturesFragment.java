/*
 * Shows the pictures of one Facebook album in a grid and reports the picture tapped. showAlbum
 * asks the provider for the album's content, and onResult appends the returned items to items, the
 * list that PicturesAdapter draws and AlbumPictureClickListener reads by position. The provider is
 * created in onCreateView, so showAlbum works only after the view exists.
 */
package com.evnolin.widpic.activities.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnolin.widpic.R;
import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.dataproviders.base.DataProvider;
import com.evnolin.widpic.dataproviders.base.ProviderCallback;
import com.evnolin.widpic.dataproviders.base.ProviderKind;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.ProviderFactory;
import com.evnolin.widpic.dataproviders.results.ContentItemFeedResult;
import com.evnolin.widpic.util.Analytics;

import java.util.ArrayList;
import java.util.List;

public class FacebookPicturesFragment extends ActivityAwareFragment implements ProviderCallback
{
	private GridView gridView = null;
	private TextView headerText = null;
	private ProgressBar progressBar = null;
	private DataProvider provider = null;
	private PicturesAdapter adapter = null;
	/**
	 * Shared with the adapter and the click listener; a cell's position is its index in this list.
	 */
	List<ContentItem> items = null;
	
	private AdapterView.OnItemClickListener itemClickListener = new AlbumPictureClickListener(this);
	
	
	public FacebookPicturesFragment()
	{
		items = new ArrayList<ContentItem>();
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.externalpicturepicker_picturesfragment, container, false);
		
		gridView = (GridView)view.findViewById(R.id.gridViewPictures);
		headerText = (TextView)view.findViewById(R.id.textViewHeader1);
		progressBar = (ProgressBar)view.findViewById(R.id.progressBar);

		Typeface fontThin = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Thin.ttf" );
		headerText.setTypeface(fontThin);

		adapter = new PicturesAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		
		provider = ProviderFactory.create(ContentSource.FACEBOOK, this);

		return view;
	}
	
	
	public void showAlbum(ContentAlbum album)
	{
		// The bar is shown first, then hidden again right away in the null case, or later by
		// onResult or onContentReady.
		progressBar.setVisibility(View.VISIBLE);

		// A null album clears the grid instead of loading.
		if (album==null)
		{
			items.clear();
			adapter.notifyDataSetChanged();
			progressBar.setVisibility(View.GONE);
		}
		else
			provider.load(ProviderKind.ALBUM_CONTENT, album.getId());
	}
	
	
    @Override
	public void onResult(ProviderResult<?> result)
	{
		if (result == null) return;
		
		if (result.getType() == ProviderKind.ALBUM_CONTENT)
		{
			ContentItemFeedResult r = (ContentItemFeedResult)result;
			// Appends to whatever is already in items; only the null path of showAlbum clears the
			// list.
			items.addAll(r.getPayload());
			progressBar.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
	}
    
    
    @Override
	public void onContentReady()
	{
		// Hides the bar even when no ALBUM_CONTENT result arrives.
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
    	Analytics.getInstance().trackScreen("ExternalChoosePictureFragment");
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
