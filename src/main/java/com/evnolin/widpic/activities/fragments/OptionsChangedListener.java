/*
 * Applies options returned by the dialog. The bitmap cache is emptied first because every cached
 * preview was rendered with the old options. The new options then replace the fragment's, both
 * preview lists redraw, and the main preview is re-rendered.
 */
package com.evnolin.widpic.activities.fragments;

import com.evnolin.widpic.themeing.MaskOptions;

class OptionsChangedListener implements MaskOptionsCallback {

    final OpenOptionsListener parent;
    OptionsChangedListener( OpenOptionsListener parent ) { this.parent = parent; }

    public void onMaskOptionsChanged(MaskOptions options) {
        parent.fragment.bitmapCache.evictAll();
        parent.fragment.maskOptions = options;
        parent.fragment.shapeAdapter.notifyDataSetChanged();
        parent.fragment.fontAdapter.notifyDataSetChanged();
        ThumbnailTask task = new ThumbnailTask(parent.fragment, parent.fragment.imageView, parent.fragment.maskOptions);
        task.execute();
    }
}
