/*
 * Fetches a thumbnail for the first URL argument through ContentCache on a background thread. Any
 * further arguments are ignored. After completion, the bitmap is stored in the owner's bitmap
 * field on the main thread.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.evnolin.widpic.logic.ContentCache;

class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
	final DataSourceView owner;
	ImageLoadTask(DataSourceView listener){
		owner = listener;
	}
	
	@Override
	protected Bitmap doInBackground(String... params) {
		return loadBitmap(params);
	}
	
	@Override
    protected void onPostExecute(Bitmap bitmap) {
		onBitmapLoaded(bitmap);
    }
	
	protected Bitmap loadBitmap(String... params){
		return ContentCache.getInstance().getThumbnail(params[0]);
	}
	
	protected void onBitmapLoaded(Bitmap bitmap){
		super.onPostExecute(bitmap);
		owner.bitmap = bitmap;
		
	}

	
}
