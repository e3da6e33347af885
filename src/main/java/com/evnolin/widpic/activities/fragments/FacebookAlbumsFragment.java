/*
 * Shows Facebook albums, either the user's own or a picked friend's, in a grid and reports the
 * chosen source through AlbumItemClickListener. A Facebook DataProvider created in onCreate does
 * the loading and answers through this fragment's ProviderCallback methods. If the provider is
 * already loaded, the view requests ALBUM_LIST at once. Otherwise a login button is shown; its
 * click calls provider.refresh, and onLoadStarted then swaps in the grid and requests the albums.
 * Album results are appended to the albums list, which the grid adapter and the click listener
 * both read.
 */
package com.evnolin.widpic.activities.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evnolin.widpic.R;
import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.dataproviders.ContentCreator;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.dataproviders.ProviderFactory;
import com.evnolin.widpic.dataproviders.base.DataProvider;
import com.evnolin.widpic.dataproviders.base.ProviderCallback;
import com.evnolin.widpic.dataproviders.base.ProviderKind;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.results.ContentAlbumsResult;
import com.evnolin.widpic.util.Analytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FacebookAlbumsFragment extends ActivityAwareFragment implements ProviderCallback {

    private GridView albumGrid = null;
    private TextView headerText = null;
    private ProgressBar progressBar = null;
    private Button loginButton = null;

    /**
     * Backs the grid. The click listener reads it as albums[position - 1] because position 0 is
     * the friends entry.
     */
    List<ContentAlbum> albums = null;

    DataProvider provider = null;

    private AlbumGridAdapter adapter = null;
    /**
     * This is built at field initialisation, so it already exists when onCreateView attaches it to
     * the grid.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AlbumItemClickListener(this);

    public FacebookAlbumsFragment() {
        albums = new ArrayList<ContentAlbum>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The provider is created here, before any view exists, and onCreateView and the callbacks
        // rely on it being non-null.
        provider = ProviderFactory.create(ContentSource.FACEBOOK, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.externalpicturepicker_albumsfragment, container, false);

        albumGrid = (GridView) view.findViewById(R.id.gridViewAlbums);
        headerText = (TextView) view.findViewById(R.id.textViewHeader1);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        loginButton = (Button) view.findViewById(R.id.buttonLogin);

        loginButton.setOnClickListener(new LoginClickListener(this));
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Thin.ttf");
        headerText.setTypeface(font);

        adapter = new AlbumGridAdapter(this);
        albumGrid.setOnItemClickListener(itemClickListener);
        albumGrid.setAdapter(adapter);

        // An already-loaded provider skips the login step. Otherwise the grid is hidden until
        // onLoadStarted brings it back.
        if ( provider.isLoaded() ) {
            loadAlbums();
        } else {
            loginButton.setVisibility(View.VISIBLE);
            albumGrid.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The progress bar stays visible until onResult or onContentReady hides it.
     */
    private void loadAlbums() {
        progressBar.setVisibility(View.VISIBLE);
        provider.load(ProviderKind.ALBUM_LIST);
    }

    /**
     * Only ALBUM_LIST and FRIENDS_ALBUMS_LIST results change the list, while every result,
     * including null, hides the progress bar. Payloads are appended rather than replacing the
     * list, which is why loadFriendAlbums clears it first.
     */
    @Override
    public void onResult(ProviderResult<?> result) {
        progressBar.setVisibility(View.GONE);
            if (result != null) {
                if (result.getType() == ProviderKind.ALBUM_LIST || result.getType() == ProviderKind.FRIENDS_ALBUMS_LIST) {
                    ContentAlbumsResult albumResult = (ContentAlbumsResult) result;
                    albums.addAll((Collection<ContentAlbum>) albumResult.getPayload());
                    adapter.notifyDataSetChanged();
                }
            }
        }

    /**
     * This hides the progress bar, shows a long toast and finishes the hosting activity.
     */
    @Override
    public void onContentReady() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), "Failed retrieving data from Facebook, please try again later", Toast.LENGTH_LONG).show();
        getActivity().finish();
    }

    /**
     * Replaces the login button with the grid and requests the album list.
     */
    @Override
    public void onLoadStarted() {
        loginButton.setVisibility(View.GONE);
        albumGrid.setVisibility(View.VISIBLE);
        loadAlbums();
    }

    /**
     * This shows a long toast and finishes the hosting activity.
     */
    @Override
    public void onLoadFinished() {
        Toast.makeText(getActivity(), "Failed logging in into facebook, please try again later", Toast.LENGTH_LONG).show();
        getActivity().finish();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Every activity result is passed to the provider before the superclass sees it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        provider.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The list is cleared and the grid notified first, so the grid empties while the friend's
     * albums load. pick.getId() is passed to the provider along with FRIENDS_ALBUMS_LIST.
     */
    public void loadFriendAlbums(ContentCreator pick) {
        albums.clear();
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);
        provider.load(ProviderKind.FRIENDS_ALBUMS_LIST, pick.getId());
    }


    // YAAAAY : ANALYTICS
    @Override
    public void onStart() {
        Analytics.getInstance().trackScreen("ExternalChooseAlbumsFragment");
        super.onStart();
    }

    @Override
    public void onStop() {
        // Queued analytics hits are dispatched each time the fragment stops.
        Analytics.getInstance().dispatchHits(this);
        super.onStop();
    }

}
