/*
 * Holds the thumbnail, title and pick-count views of one album grid cell. AlbumGridAdapter looks
 * them up by id once, when it inflates the cell, and reuses them each time that cell is recycled.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolin.widpic.R;

class AlbumGridViewHolder {
    public AlbumGridViewHolder(AlbumGridAdapter adapter, View view) {
        this.adapter = adapter;
        thumb = (ImageView) view.findViewById(R.id.previewThumb);
        titleText = (TextView) view.findViewById(R.id.previewText);
        countText = (TextView) view.findViewById(R.id.previewTextChosen);
    }

    ImageView thumb;
    TextView countText;
    TextView titleText;

    final AlbumGridAdapter adapter;
}
