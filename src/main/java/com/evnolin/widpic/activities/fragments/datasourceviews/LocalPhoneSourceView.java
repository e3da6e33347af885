/*
 * Lets the user pick pictures from local albums for a widget. The constructor requests the album
 * list, which onResult stores in albums for AlbumGridAdapter to show. Tapping a cell runs
 * LocalAlbumClickListener, and its content load comes back through onResult into showAlbumItems
 * and a ChoosePicturesDialogFragment. The dialog returns the picks to onAlbumItemsChosen, which
 * keeps itemsByAlbum keyed by album id. hasContent, getContentItems, saveState and the grid's
 * count labels all read that map.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.evnolin.widpic.R;
import com.evnolin.widpic.activities.fragments.AlbumItemsCallback;
import com.evnolin.widpic.activities.fragments.ChoosePicturesDialogFragment;
import com.evnolin.widpic.activities.fragments.datasourceviews.parcels.LocalPhoneParcel;
import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.dataproviders.base.ProviderCallback;
import com.evnolin.widpic.dataproviders.base.ProviderKind;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.base.StreamKind;
import com.evnolin.widpic.dataproviders.facebook.LocalProvider;
import com.evnolin.widpic.dataproviders.results.ContentAlbumsResult;
import com.evnolin.widpic.dataproviders.results.ContentItemsResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalPhoneSourceView extends DataSourceView implements
        AlbumItemsCallback, ProviderCallback {

    private View rootView = null;
    private GridView gridView = null;
    List<ContentAlbum> albums = null;
    LocalProvider provider = null;
    ContentAlbum selectedAlbum = null;
    ProgressDialog progressDialog = null;
    /**
     * Maps each album id to the items picked from it; restoreState replaces the whole map.
     */
    HashMap<String, List<ContentItem>> itemsByAlbum = new HashMap<String, List<ContentItem>>();

    public LocalPhoneSourceView(Context context,
            DataSourceListener callbackListener) {
        super(context, callbackListener);

        providerType = ContentSource.LOCAL;

        // initialize view
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);

        rootView = inflater.inflate(R.layout.datasource_local, null);
        gridView = (GridView) rootView
                .findViewById(R.id.gridViewDataSourceDialog);

        // gridAdapter and itemClickListener are set by field initializers, which run before this
        // constructor body, so both are non-null here.
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(itemClickListener);

        // initialize content provider
        provider = new LocalProvider(this);
        provider.load(ProviderKind.ALBUM_LIST, "");

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.loading_pw);
    }

    private AdapterView.OnItemClickListener itemClickListener = new LocalAlbumClickListener(
            this);

    @Override
    public View getView() {
        return rootView;
    }

    private BaseAdapter gridAdapter = new AlbumGridAdapter(this);

    private void showAlbumItems(final List<ContentItem> items) {
        ChoosePicturesDialogFragment dialog = new ChoosePicturesDialogFragment();
        dialog.setAlbum(selectedAlbum);
        dialog.setItems(items);
        dialog.setCallback(this);

        // Earlier picks for this album are preselected, so reopening the album shows the current
        // choice.
        if (itemsByAlbum.containsKey(selectedAlbum.getId())) {
            dialog.addSelected(itemsByAlbum.get(selectedAlbum.getId()));
        }
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(),
                "dlg");

        // selectedAlbum is cleared once the dialog is shown; onAlbumItemsChosen gets its album
        // from the dialog instead.
        selectedAlbum = null;
    }

    @Override
    public void onResult(ProviderResult<?> wrapper) {

        // The progress dialog is dismissed for every result, even a null one; results of any other
        // kind are ignored.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (wrapper != null) {

            if (wrapper.getType() == ProviderKind.ALBUM_LIST) {
                // An album list result refreshes the grid; an album content result opens the
                // picture chooser for the album tapped last.
                ContentAlbumsResult albumsWrapper = (ContentAlbumsResult) wrapper;
                albums = albumsWrapper.getPayload();
                gridAdapter.notifyDataSetChanged();

            } else if (wrapper.getType() == StreamKind.ALBUM_CONTENT_STREAM) {
                ContentItemsResult itemsWrapper = (ContentItemsResult) wrapper;
                showAlbumItems(itemsWrapper.getPayload());
            }

        }
    }

    @Override
    public void onContentReady() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clears the pending album along with the dialog.
        selectedAlbum = null;
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Either choice notifies the listener, so an emptied choice disables Next. The grid refreshes
     * either way so the count label updates.
     */
    @Override
    public void onAlbumItemsChosen(final ContentAlbum album,
            final List<ContentItem> items) {
        if (items.size() > 0) {
            this.itemsByAlbum.put(album.getId(), items);
        } else {
            itemsByAlbum.remove(album.getId());
        }
        notifyListener();

        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean hasContent() {
        boolean hasAnyItems = false;
        // Empty lists are skipped because restoreState can bring them in; onAlbumItemsChosen
        // itself never stores one.
        for (String key : itemsByAlbum.keySet()) {
            if (itemsByAlbum.get(key).size() > 0) {
                hasAnyItems = true;
                break;
            }
        }

        return hasAnyItems;
    }

    @Override
    public Parcelable saveState() {
        return new LocalPhoneParcel(itemsByAlbum);
    }

    @Override
    public void restoreState(Parcelable parcel) {
        // The cast requires a LocalPhoneParcel, which is what saveState and LoadAlbumTask produce.
        this.itemsByAlbum = ((LocalPhoneParcel) parcel).toMap();
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public List<ContentItem> getContentItems() {
        List<ContentItem> allItems = new ArrayList<ContentItem>();

        // The order follows HashMap iteration, so albums come out in no fixed order.
        for (String key : this.itemsByAlbum.keySet()) {
            allItems.addAll(itemsByAlbum.get(key));
        }

        return allItems;
    }

    @Override
    public void setPosition(int position) {
        // Saved picks load on a background task that calls restoreState when it finishes.
        new LoadAlbumTask(this).execute(position);
    }

    @Override
    public int getItemCount() {
        // Always returns the album-content stream code, whatever albums were picked.
        return StreamKind.ALBUM_CONTENT_STREAM.getCode();
    }
}
