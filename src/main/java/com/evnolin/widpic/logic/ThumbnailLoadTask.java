/*
 * Background task that fetches the MediaStore micro thumbnail for a media id, stores it in the
 * owning cache's memory cache and shows it in an ImageView. doInBackground does the lookup off the
 * UI thread, and onPostExecute finishes on the UI thread by calling onThumbnailLoaded, which then
 * notifies the owner through onThumbnailReady. The view is held only weakly, so a pending task
 * does not keep it alive.
 */
package com.evnolin.widpic.logic;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {
	
	final ContentCache owner;
	private WeakReference<ImageView> imageViewRef = null;
	private int index = -1;
	private String mediaId = null;
	
	@Override
	protected Bitmap doInBackground(String... params) {
		return loadThumbnail(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		onThumbnailLoaded(result);
	}
	

	public ThumbnailLoadTask(ContentCache owner, ImageView imageView, int index) {
		super();
		this.owner = owner;
		this.imageViewRef = new WeakReference<ImageView>(imageView);
		this.index = index;
	}   


	// Decode image in background.
	protected Bitmap loadThumbnail(String... params) {
		// Kept in a field so onThumbnailLoaded can compare it with the view's tag. It must parse
		// as an int, or parseInt throws.
		mediaId = params[0];

		ContentResolver cr = WidPicApplication.getAppContext().getContentResolver();
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap thumbnailBitmap  = MediaStore.Images.Thumbnails.getThumbnail(cr, Integer.parseInt(mediaId), MediaStore.Images.Thumbnails.MICRO_KIND, options);

		return thumbnailBitmap;
	}

	// Once complete, see if ImageView is still around and set bitmap.
	protected void onThumbnailLoaded(Bitmap bitmap) {
		if(mediaId != null && bitmap != null) {
			// Only non-null results are cached, so a failed lookup is not stored.
			owner.memoryCache.put(mediaId, bitmap);
		}
		ImageView imageView = imageViewRef.get();
		// The tag check keeps a view that has since been given another media id from receiving
		// this bitmap.
		if (imageView != null && imageView.getTag() != null && imageView.getTag().equals(mediaId)) {
			imageView.setImageBitmap(bitmap);
		}
		
		// The owner is notified even when the bitmap is null or the view is gone.
		owner.onThumbnailReady(bitmap, mediaId);
		super.onPostExecute(bitmap);
	}
	
}
