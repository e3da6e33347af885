package com.evnolin.widpic.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.evnolin.widpic.R;
import com.evnolin.widpic.activities.fragments.FacebookAlbumsFragment;
import com.evnolin.widpic.activities.fragments.FacebookFriendsFragment;
import com.evnolin.widpic.activities.fragments.FacebookPicturesFragment;
import com.evnolin.widpic.activities.fragments.ResultListener;
import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.dataproviders.ContentCreator;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.base.ProviderKind;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.base.StreamKind;
import com.evnolin.widpic.util.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one Facebook picture for the editor: the albums page (own or a friend's), the pictures of
 * an album and the friends list, in a pager. The chosen item goes back as the activity's result.
 */
public class ExternalPicturePicker extends SherlockFragmentActivity implements ResultListener {

	ArrayList<Fragment> fragments = null;
	private ViewPager pager = null;
	private FacebookAlbumsFragment albumsFragment = null;
	private FacebookPicturesFragment picturesFragment = null;
	private FacebookFriendsFragment friendsFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_externalpicturepicker);

		albumsFragment = new FacebookAlbumsFragment();
		picturesFragment = new FacebookPicturesFragment();
		friendsFragment = new FacebookFriendsFragment();
		fragments = new ArrayList<Fragment>();
		fragments.add(albumsFragment);
		fragments.add(picturesFragment);
		fragments.add(friendsFragment);

		pager = (ViewPager) findViewById(R.id.pickerViewPager);
		// All three pages stay created, since a choice on one page fills another.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new ExternalPickerPagerAdapter(this, getSupportFragmentManager()));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataSourceSelected(ProviderResult<?> result) {
		if (result.getType() == ProviderKind.FRIENDS_LIST) {
			pager.setCurrentItem(2, true);
			friendsFragment.loadFriends();
		} else if (result.getType() == ProviderKind.USER) {
			ContentCreator friend = ((List<ContentCreator>) result.getPayload()).get(0);
			albumsFragment.loadFriendAlbums(friend);
			pager.setCurrentItem(0, true);
		} else if (result.getType() == ProviderKind.ALBUM_LIST) {
			ContentAlbum album = ((List<ContentAlbum>) result.getPayload()).get(0);
			picturesFragment.showAlbum(null);
			picturesFragment.showAlbum(album);
			pager.setCurrentItem(1, true);
		} else if (result.getType() == StreamKind.ALBUM_CONTENT_STREAM) {
			Intent data = new Intent();
			data.putExtra("com.evnolin.widpic.extras.contentitem", (ContentItem) result.getPayload());
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onStart() {
		Analytics.getInstance().trackScreen(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		Analytics.getInstance().dispatchHits(this);
		super.onStop();
	}
}
