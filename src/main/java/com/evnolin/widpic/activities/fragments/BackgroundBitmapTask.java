/*
 * Renders the preview bitmap for one widget background off the main thread. When done, it caches
 * the bitmap under the given tag and shows it in the ImageView only if that view still carries the
 * same tag. The constructor stamps the tag onto the view, so whichever task or cache bind touched
 * a recycled view last decides what it shows. The view is held through a WeakReference, so a
 * pending task does not keep it alive.
 */
package com.evnolin.widpic.activities.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.evnolin.widpic.R;
import com.evnolin.widpic.themeing.WidgetBackgroundEnum;
import com.evnolin.widpic.util.BitmapUtils;

import java.lang.ref.WeakReference;

class BackgroundBitmapTask extends AsyncTask<Bitmap,Void,Bitmap> {
    private WeakReference<ImageView> imageViewRef = null;
    private WidgetBackgroundEnum background = null;
    private String tag = null;
    final ConfigWidgetLookFragment fragment;

    /**
     * Setting the view's tag here, before any work starts, is what lets showBackground tell
     * whether this task is still the newest one for the view.
     */
    public BackgroundBitmapTask(ConfigWidgetLookFragment fragment, ImageView imageView, String tag, WidgetBackgroundEnum background) {
            this.fragment = fragment;
            imageViewRef = new WeakReference<ImageView>(imageView);
            imageView.setTag(tag);
            this.tag = tag;
            this.background = background;
        }

    /**
     * The params are not used; callers pass execute(null, null), and the background comes from the
     * constructor.
     */
    protected Bitmap doInBackground(Bitmap... params) { return renderBackground(params); }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBackground(bitmap);
    }

    /**
     * There are three cases. NONE yields an empty ALPHA_8 bitmap the size of the base drawable,
     * using only the decoded bitmap's dimensions. TRANSPERENT decodes the transparent variant. Any
     * other value tints the base drawable with that value's color.
     */
    protected Bitmap renderBackground(Bitmap... params) {
        Bitmap srcMap;
        if ( background == WidgetBackgroundEnum.NONE ) {
            srcMap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.widget3d2);
            srcMap = Bitmap.createBitmap(srcMap.getWidth(), srcMap.getHeight(), Bitmap.Config.ALPHA_8);
        } else {
            srcMap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.widget3d2);
            if (background == WidgetBackgroundEnum.TRANSPERENT)
                srcMap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.widget3d2_transparent);
            else {
                srcMap = BitmapUtils.tintBitmap(background.color, srcMap);
            }
        }
        return srcMap;
    }

    protected void showBackground( Bitmap bg) {
        // The bitmap is cached even when the view has moved on to another item, so the next bind
        // of this background finds it.
        fragment.bitmapCache.put(tag, bg);
        ImageView tmpbackgroundView = imageViewRef.get();
        if (tmpbackgroundView != null) {
            // Check if the ImageView was bound to this task and not the task that was rescheduled to this ImageView when
            // the user fast-scrolled.
            Object failTag = tmpbackgroundView.getTag();
            if (failTag.equals(tag) ) {
                tmpbackgroundView.setImageBitmap(bg);
            }
        }
        super.onPostExecute(bg);
    }
    }
