package com.evnolin.widpic.logic;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Downloads a picture off the UI thread, then shows it if the view's tag still asks for its URL.
 */
class ImageDisplayTask extends AsyncTask<String, Void, Bitmap> {

	final ContentCache owner;
	private WeakReference<ImageView> imageViewRef = null;
	private String url = null;

	ImageDisplayTask(ContentCache owner, ImageView imageView) {
		this.owner = owner;
		this.imageViewRef = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		url = params[0];
		return owner.getThumbnail(url);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView imageView = imageViewRef.get();
		if (bitmap != null && imageView != null && url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
