/*
 * Feeds the album grid of LocalPhoneSourceView. Each cell shows one album from the owner's albums
 * list and its cover thumbnail, plus a pick-count label when the owner's itemsByAlbum map has an
 * entry for that album id. The adapter keeps no data of its own and reads the owner's fields on
 * every call, so the owner calls notifyDataSetChanged whenever it replaces albums or itemsByAlbum.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnolin.widpic.R;
import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.logic.ContentCache;
import com.evnolin.widpic.logic.WidPicApplication;

class AlbumGridAdapter extends BaseAdapter {

    final LocalPhoneSourceView owner;

    AlbumGridAdapter(LocalPhoneSourceView localPhoneSourceView) {
        owner = localPhoneSourceView;
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of the album's string id, so two albums whose ids collide share an
        // item id.
        return owner.albums.get(position).getId().hashCode();
    }

    @Override
    public Object getItem(int position) {
        return owner.albums.get(position);
    }

    @Override
    public int getCount() {
        // albums stays null until the provider delivers the album list, so the grid shows no cells
        // until then.
        return owner.albums == null ? 0 : owner.albums.size();
    }

    @Override
    public View getView(int position, View convert, ViewGroup parent) {

        View view = convert;

        AlbumGridViewHolder holder = null;
        // A cell is inflated only when no recycled view is offered; its holder goes into the tag
        // so that reuse skips the view lookups.
        if (convert == null) {
            LayoutInflater inflater = (LayoutInflater) owner.context
                    .getSystemService(Service.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.gridviewitem, parent, false);
            holder = new AlbumGridViewHolder(this, view);

            view.setTag(holder);
        } else {
            holder = (AlbumGridViewHolder) view.getTag();
        }

        ContentAlbum currentAlbum = (ContentAlbum) getItem(position);

        holder.titleText.setText(currentAlbum.getDescription());
        holder.thumb.setTag(currentAlbum.getCoverPhotoUrl());
        // Clearing the bitmap keeps a recycled cell from showing the previous album's cover until
        // the new cover is set below.
        holder.thumb.setImageBitmap(null);

        String label = null;

        if (owner.itemsByAlbum.containsKey(currentAlbum.getId())) {
            // Exactly one pick selects the singular string; any other count, such as 3, uses the
            // plural format with 3 as its argument.
            if (owner.itemsByAlbum.get(currentAlbum.getId()).size() == 1) {
                label = WidPicApplication.getAppContext().getString(R.string.pic_chosen,
                        owner.itemsByAlbum.get(currentAlbum.getId()).size());
            } else {
                label = WidPicApplication.getAppContext().getString(R.string.pics_chosen__f_d,
                        owner.itemsByAlbum.get(currentAlbum.getId()).size());
            }

            holder.countText.setText(label);

            holder.countText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so cells with and without picks
            // keep the same layout.
            holder.countText.setVisibility(View.INVISIBLE);

        }

        // A cached cover is set at once; otherwise the cache is handed the album type and the
        // thumbnail view to fill.
        if (ContentCache.getInstance().isCached(currentAlbum.getCoverPhotoUrl())) {
            holder.thumb.setImageBitmap(ContentCache.getInstance()
                    .getCachedBitmap(currentAlbum.getCoverPhotoUrl()));
        } else {
            ContentCache.getInstance().displayWidgetImage(
                    currentAlbum.getAlbumType(),
                    currentAlbum.getCoverPhotoUrl(), holder.thumb);
        }

        return view;
    }
}
