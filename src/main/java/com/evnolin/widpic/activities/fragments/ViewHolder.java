/*
 * Holds the image and label views of one background gallery item, so BackgroundAdapter finds them
 * once per inflated view instead of on every bind.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolin.widpic.R;

class ViewHolder {
    final BackgroundAdapter adapter;
    ViewHolder( BackgroundAdapter adapter, View item ) {
        this.adapter = adapter;
        imageView = (ImageView) item.findViewById(R.id.imageView1);
        textView = (TextView) item.findViewById(R.id.textViewHeader1);
    }

    ImageView imageView;
    TextView textView;
}
