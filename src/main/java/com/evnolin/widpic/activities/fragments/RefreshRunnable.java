/*
 * Re-renders every preview with the current mask options. It empties the bitmap cache so the
 * adapters cannot reuse old previews, redraws both preview lists and starts a ThumbnailTask for
 * the main image.
 */
package com.evnolin.widpic.activities.fragments;

class RefreshRunnable implements Runnable {

    final ConfigWidgetLookFragment fragment;
    RefreshRunnable( ConfigWidgetLookFragment fragment ) { this.fragment = fragment; }

    public void run() {
        fragment.bitmapCache.evictAll();
        fragment.shapeAdapter.notifyDataSetChanged();
        fragment.fontAdapter.notifyDataSetChanged();
        ThumbnailTask task = new ThumbnailTask(fragment, fragment.imageView, fragment.maskOptions );
        task.execute();
    }
}
