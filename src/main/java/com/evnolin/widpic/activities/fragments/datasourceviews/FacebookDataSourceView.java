/*
 * Lets the user pick pictures from one content source in one of two modes: chosen items from
 * albums, or a friends stream. The constructor inflates the layout, creates the provider and lists
 * the stream kinds it supports. Picking a type starts provider.load, and results come back through
 * onResult. onResult fills the album grid, opens the picture picker for a tapped album, or stores
 * the friend items. Picks from the picker return through onAlbumItemsChosen into albumContents.
 * hasContent and getContentItems read whichever store the current type selects. The helper
 * listener and adapter classes read and write the package-private fields directly.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.evnolin.widpic.R;
import com.evnolin.widpic.activities.fragments.AlbumItemsCallback;
import com.evnolin.widpic.activities.fragments.ChoosePicturesDialogFragment;
import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.dataproviders.base.DataProvider;
import com.evnolin.widpic.dataproviders.base.ProviderCallback;
import com.evnolin.widpic.dataproviders.base.ProviderKind;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.base.ProviderType;
import com.evnolin.widpic.dataproviders.base.StreamKind;
import com.evnolin.widpic.dataproviders.ProviderFactory;
import com.evnolin.widpic.dataproviders.results.ContentAlbumsResult;
import com.evnolin.widpic.dataproviders.results.ContentItemFeedResult;
import com.evnolin.widpic.ui.widget.PopupItemListener;
import com.evnolin.widpic.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FacebookDataSourceView extends DataSourceView implements AlbumItemsCallback, ProviderCallback {
	private ViewGroup rootView = null;
	private ViewGroup loginContainer = null;
	private ViewGroup typeContainer = null;
	private ViewGroup albumContainer = null;
	Button loginButton = null;
	TextView typeTextView = null;
	private GridView albumGrid = null;
	ProgressDialog progressDialog = null;
	DataProvider provider = null;
	ProviderType[] sourceTypes = null;
	private ProviderType currentType = null;
	HashMap<String, List<ContentItem>> albumContents = null; // set of chosen items of each album
	private List<ContentItem> friendItems = null;
	List<ContentAlbum> albums = null;
	/**
	 * AlbumClickListener sets this before it requests album content, and showAlbumPicker clears it
	 * after opening the picker.
	 */
	ContentAlbum selectedAlbum;
	private int stateFlags = 0;

	/**
	 * These initializers run before the constructor body, so the listeners and adapters already
	 * exist when the constructor attaches them.
	 */
	private View.OnClickListener clickListener = new FacebookClickListener(this);
	PopupItemListener typeSelectListener = new TypeSelectListener(this);
	BaseAdapter typeAdapter = new TypeAdapter(this);
	private AdapterView.OnItemClickListener albumClickListener = new AlbumClickListener(this);
	private BaseAdapter albumAdapter = new AlbumAdapter(this);


	public FacebookDataSourceView(Context ctx, DataSourceListener main) {
		super(ctx, main);
		albums = new ArrayList<ContentAlbum>();
		albumContents = new HashMap<String, List<ContentItem>>();
		friendItems = new ArrayList<ContentItem>();
		providerType = ContentSource.FACEBOOK;
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (ViewGroup)li.inflate(R.layout.datasource_facebook, null);
		loginContainer = (ViewGroup)rootView.findViewById(R.id.loginContainer);
		typeContainer = (ViewGroup)rootView.findViewById(R.id.typeContainer);
		albumContainer = (ViewGroup)rootView.findViewById(R.id.albumContainer);
		albumGrid = (GridView)rootView.findViewById(R.id.gridViewDataSourceDialog);
		typeTextView = (TextView)rootView.findViewById(R.id.widgetTypeTextView);
		loginButton = (Button)rootView.findViewById(R.id.buttonLogin);

		loginButton.setOnClickListener(clickListener);
		typeTextView.setOnClickListener(clickListener);

		provider = ProviderFactory.create(providerType, this);
		// A provider that is already loaded skips the login panel and shows the type chooser at
		// once. Otherwise onLoadStarted makes the same swap later.
		if (provider.isLoaded()){
			loginContainer.setVisibility(View.GONE);
			typeContainer.setVisibility(View.VISIBLE);
		} else {
			loginContainer.setVisibility(View.VISIBLE);
			typeContainer.setVisibility(View.GONE);
		}

		// The album grid stays hidden until an ALBUM_LIST result arrives in onResult.
		albumContainer.setVisibility(View.GONE);
		List<ProviderType> types = new ArrayList<ProviderType>();
		// fill widget types
		for (StreamKind pt : StreamKind.values()){
			// Only the stream kinds the provider supports become choices, kept in
			// StreamKind.values() order. TypeAdapter and onTypeSelected both index into this
			// array.
			if (provider.supports(pt)){
				types.add(pt);
			}
		}

		sourceTypes = types.toArray(new ProviderType[types.size()]);

		progressDialog = new ProgressDialog(context);

	}

	/**
	 * Receives the popup index and reads the type back through typeAdapter, so the index and
	 * sourceTypes stay aligned. Only the album and friends streams start a load. Any other
	 * supported type only changes the label, and hasContent and getContentItems then give false
	 * and null.
	 */
	final void onTypeSelected(int position){
		// TODO: каждый раз запускать загрузку не надо что ли?
		currentType = (ProviderType)typeAdapter.getItem(position);
		if (currentType == StreamKind.ALBUM_CONTENT_STREAM){
			provider.load(ProviderKind.ALBUM_LIST);
			// The dialog is dismissed in onResult or onContentReady.
			progressDialog.show();
		}else if (currentType == StreamKind.ALL_FRIENDS_STREAM){
			loadFriends();
		}

		typeTextView.setText(typeLabelResId(currentType));
	}

	private void loadFriends(){
		progressDialog.show();
		provider.load(currentType);
	}


	@Override
	public View getView() {return rootView;}

	@Override
	public boolean hasContent() {
		// For albums, the result is true as soon as any album's pick list is non-empty. For
		// example, {A:[], B:[x]} gives true.
		boolean result = false;
		if (currentType == StreamKind.ALBUM_CONTENT_STREAM){
			for (String albumId : albumContents.keySet()){
				if (albumContents.get(albumId).size() > 0){
					result = true;
					break;
				}
			}

		} else if (currentType == StreamKind.ALL_FRIENDS_STREAM){
			result = friendItems.size() > 0;
		}
		return result;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state) {
	}

	@Override
	public void setPosition(int position) {
	}

	@Override
	public List<ContentItem> getContentItems() {
		// Album picks are merged into a new list in HashMap key order, so the order across albums
		// is not fixed. The friends list is returned as the same object, not a copy.
		List<ContentItem> result = null;
		if (currentType == StreamKind.ALBUM_CONTENT_STREAM){
			result = new ArrayList<ContentItem>();
			for (String id : albumContents.keySet()){ // unite albums
				List<ContentItem> aList = albumContents.get(id);
				for (ContentItem i : aList) result.add(i);
			}

		} else if (currentType == StreamKind.ALL_FRIENDS_STREAM){
			result = friendItems;
		}
		return result;
	}


	/**
	 * Maps each known StreamKind to its label string resource. Any other value, including null,
	 * falls through to the stub label.
	 */
	int typeLabelResId(ProviderType pt){
		return (pt == StreamKind.ALBUM_CONTENT_STREAM) ? R.string.dataprovidertypes_myalbums : ((pt == StreamKind.ALL_FRIENDS_STREAM) ? R.string.dataprovidertypes_allfriend : ((pt
				== StreamKind.CERTAIN_USERS_STREAM) ? R.string.dataprovidertypes_certainusers : ((pt == StreamKind.HASHTAGS_STREAM) ? R.string.dataprovidertypes_hashtags : ((pt == StreamKind.PUBLIC) ? R.string.dataprovidertypes_public : ((pt == StreamKind.SELF_STREAM) ? R.string.dataprovidertypes_myphotos
						: R.string.dataprovidertypes_stub)))));
	}

	@Override
	public int getItemCount() {
		return currentType.getCode();
	}

	/**
	 * Dispatches on the result type. A null result or an unmatched type only dismisses the
	 * progress dialog, and every call ends by dismissing it.
	 */
	@Override
	public void onResult(ProviderResult<?> const_result) {
		if (const_result != null && const_result.getType() == ProviderKind.ALBUM_LIST){
			@SuppressWarnings("unchecked")
			ContentAlbumsResult result = (ContentAlbumsResult)const_result;
			// Replaces the list the album adapter reads. Setting the adapter again makes the grid
			// query the new list.
			albums = result.getPayload();
			albumContainer.setVisibility(View.VISIBLE);
			albumGrid.setAdapter(albumAdapter);
			albumGrid.setOnItemClickListener(albumClickListener);

		}else if (const_result != null && const_result.getType() == ProviderKind.ALBUM_CONTENT){
			@SuppressWarnings("unchecked")
			ContentItemFeedResult result = (ContentItemFeedResult)const_result;
			showAlbumPicker(result.getPayload());
		}else if (const_result != null && const_result.getType() == StreamKind.ALL_FRIENDS_STREAM){
			@SuppressWarnings("unchecked")
			ContentItemFeedResult result = (ContentItemFeedResult)const_result;
			// Friend results count as chosen content at once, so the listener is told immediately.
			friendItems = result.getPayload();
			notifyListener();
		}

		progressDialog.dismiss();
	}




	/**
	 * Opens the picture picker for selectedAlbum with the loaded items and preselects that album's
	 * earlier picks. It needs selectedAlbum to be set by AlbumClickListener, and the context must
	 * be a FragmentActivity.
	 */
	private void showAlbumPicker(List<ContentItem> set){
		ChoosePicturesDialogFragment picker = new ChoosePicturesDialogFragment();
		picker.setAlbum(selectedAlbum);
		picker.setItems(set);
		picker.setCallback(this);
		if (albumContents.containsKey(selectedAlbum.getId())){
			picker.addSelected(albumContents.get(selectedAlbum.getId()));
		}

		picker.show(((FragmentActivity) context).getSupportFragmentManager(), "dlg");
		selectedAlbum = null;

	}

	@Override
	public void onContentReady() {
		progressDialog.dismiss();
	}

	@Override
	public void onLoadStarted() {
		// Hides the login panel and shows the type chooser.
		AppLog.verbose(getClass().getName(), "on login");
		loginContainer.setVisibility(View.GONE);
		typeContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadFinished() {
		AppLog.verbose(getClass().getName(), "on login err");
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are forwarded to the provider after the base class handles them.
		provider.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAlbumItemsChosen(ContentAlbum album, List<ContentItem> set) {
		if (set.size() > 0){
			onStatusChanged(set.get(0).getMediaUrls().getUrl());
			albumContents.put(album.getId(), set);
			notifyListener();
		} else {
			albumContents.remove(album.getId());
		}
		albumAdapter.notifyDataSetChanged();
	}


}
