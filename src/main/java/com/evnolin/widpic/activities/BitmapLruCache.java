/*
 * Caches preview bitmaps under their mask tag strings. The cache's size is counted in bytes of
 * pixel data, not in number of entries.
 */
package com.evnolin.widpic.activities;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.evnolin.widpic.util.AppLog;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final MainActivity activity;

    public BitmapLruCache(MainActivity mainActivity, int maxSize) {
        super(maxSize);
        activity = mainActivity;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // Evicted bitmaps are not recycled: a list row may still be drawing them.
        if (evicted) {
            AppLog.debug(getClass().getName(), "getting rid of " + oldValue.toString());
        }
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Gives the byte size of a bitmap. For example, 1024 bytes per row times 200 rows counts
        // 204800 toward maxSize.
        return value.getRowBytes() * value.getHeight();
    }
}
