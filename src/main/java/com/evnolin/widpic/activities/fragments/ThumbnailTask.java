/*
 * Renders a thumbnail for one set of mask options from the fragment's sample bitmap, off the main
 * thread. It caches the result under the options' tag and fades it into the ImageView only if the
 * view still carries that tag. The constructor clears the view and stamps the tag, so the most
 * recent task started for a view is the one whose result appears.
 */
package com.evnolin.widpic.activities.fragments;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.util.AnimationPresets;
import com.evnolin.widpic.util.BitmapHolder;

import java.lang.ref.WeakReference;

class ThumbnailTask extends AsyncTask<MaskOptions,Void,Bitmap> {
    final ConfigWidgetLookFragment fragment;
    private WeakReference<ImageView> imageViewRef = null;
    private MaskOptions options = null;

    public ThumbnailTask( ConfigWidgetLookFragment fragment, ImageView view, MaskOptions updatedOptions ) {
        this.fragment = fragment;
        imageViewRef = new WeakReference<ImageView>(view);
        view.setImageBitmap(null);
        options = updatedOptions;
        view.setTag( updatedOptions.getTag() );
    }

    /**
     * The params are not used; the options come from the constructor.
     */
    protected Bitmap doInBackground(MaskOptions... params) {
        return  createThumbnail( params );
    }

    protected void onPostExecute(Bitmap result) {
        showThumbnail(result);
    }

    protected Bitmap createThumbnail( MaskOptions... params ) {
        BitmapHolder holder = new BitmapHolder();
        holder.setThumbnailBitmap(fragment.sampleBitmap);
        return options.generateThumb(holder);
    }

    protected void showThumbnail(Bitmap result ) {
        // The result is cached even if the view has moved on, so a later bind with the same
        // options reuses it.
        fragment.bitmapCache.put(options.getTag(), result);
        ImageView view = imageViewRef.get();
        if ( view != null ) {
            Object tag = view.getTag();
            // Results from a task whose view has since been retagged by a newer task are dropped
            // here.
            if ( tag != null && tag.equals(options.getTag()) ) {
                AnimationPresets.fadeIn( view ).start();
                view.setImageBitmap( result );
            }
        }
        super.onPostExecute( result);
    }
}
