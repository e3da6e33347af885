/*
 * Rebuilds the main preview with the current mask options. It clears the image and the bitmap
 * cache, refreshes the shape and font lists, then queues a generation request for the preview on
 * the shared generate handler.
 */
package com.evnolin.widpic.activities;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

class MainRefreshRunnable implements Runnable {
	
	final MainActivity activity;
	
	MainRefreshRunnable(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {

		this.activity.previewImage.setImageBitmap(null);
		this.activity.bitmapCache.evictAll();
		this.activity.shapeAdapter.notifyDataSetChanged();
		this.activity.fontAdapter.notifyDataSetChanged();

		BitmapRequest request = new BitmapRequest();
		// UiHandler shows the result only while the view's tag equals the options' tag.
		this.activity.previewImage.setTag(this.activity.maskOptions.getTag());
		// The weak reference lets the preview view be collected if it goes away before the handler
		// processes the request.
		request.target = new WeakReference<ImageView>(
				this.activity.previewImage);
		request.options = this.activity.maskOptions;
		MainActivity.generateHandler.sendMessage(MainActivity.generateHandler
				.obtainMessage(
						61442,
						request));
	}

}
