/*
 * Keeps an LRU cache of bitmaps keyed by string, bounded by the total byte size of its entries
 * rather than by how many it holds.
 */
package com.evnolin.widpic.activities.fragments;

import android.graphics.Bitmap;

class BitmapCache extends android.support.v4.util.LruCache<String, Bitmap> {
    final ConfigWidgetLookFragment fragment;
    public BitmapCache( ConfigWidgetLookFragment fragment,int maxSize) {
        super(maxSize);
        this.fragment = fragment;
    }

    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    // Entries are weighed by their bitmap's byte size
    protected int sizeOf(String key, Bitmap value) {
        // For example, a bitmap 100 pixels high with 400 bytes per row weighs 40,000, so the
        // maxSize given to the constructor is a budget in bytes.
        return value.getRowBytes() * value.getHeight();
    }
}
