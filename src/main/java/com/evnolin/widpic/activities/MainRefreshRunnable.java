package com.evnolin.widpic.activities;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

class MainRefreshRunnable implements Runnable {
	
	final MainActivity activity;
	
	MainRefreshRunnable(MainActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Clears the preview, cache and both adapters, then queues a fresh render for the current mask
	 * options. It uses the same message code that the click handlers remove before opening
	 * dialogs.
	 */
	@Override
	public void run() {

		this.activity.imageView.setImageBitmap(null);
		this.activity.imageCache.a();
		this.activity.shapeAdapter.notifyDataSetChanged();
		this.activity.textAdapter.notifyDataSetChanged();

		ImageUpdateRequest request = new ImageUpdateRequest();
		request.imageView = new WeakReference<ImageView>(
				this.activity.imageView);
		request.maskOptions = this.activity.maskOptions;
		MainActivity.workerHandler.sendMessage(MainActivity.workerHandler
				.obtainMessage(
						61442,
						request));
	}

}
