/*
 * Builds the fragment's sample bitmap with createSampleBitmap off the main thread, then stores it
 * in fragment.sampleBitmap once done. Both preview adapters report zero items until it is set, and
 * ThumbnailTask renders from it.
 */
package com.evnolin.widpic.activities.fragments;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class MainBitmapTask extends AsyncTask<Void,Void,Bitmap> {
    final ConfigWidgetLookFragment fragment;
    MainBitmapTask( ConfigWidgetLookFragment fragment ) { this.fragment = fragment; }

    protected Bitmap doInBackground(Void... params) {
        return renderBitmap( params);
    }

    protected void onPostExecute(Bitmap result) {
                storeBitmap( result );
    }

    protected Bitmap renderBitmap( Void... params ) {
        return fragment.createSampleBitmap();
    }

    protected void storeBitmap(Bitmap result ) {
        fragment.sampleBitmap = result;
    }
}
