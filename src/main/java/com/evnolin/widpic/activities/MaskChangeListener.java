package com.evnolin.widpic.activities;

import android.widget.ImageView;

import com.evnolin.widpic.activities.fragments.MaskOptionsCallback;
import com.evnolin.widpic.themeing.MaskOptions;

import java.lang.ref.WeakReference;

class MaskChangeListener implements MaskOptionsCallback {
	
	final MainClickListener outer;
	
	MaskChangeListener(MainClickListener outer)
	{
		this.outer = outer;
	}

	/**
	 * Clears the preview, marks the overlay pending, stores the options, then flushes the cache
	 * and adapters before queueing a render. The worker thus sees the new options, and reload is
	 * true, unlike a plain refresh.
	 */
	@Override
	public void onMaskOptionsChanged(MaskOptions options) {
		this.outer.activity.imageView.setImageBitmap(null);

		this.outer.activity.bitmapBuffer.markOverlayPending();
		this.outer.activity.maskOptions = options;
		this.outer.activity.imageCache.a();
		this.outer.activity.shapeAdapter.notifyDataSetChanged();
		this.outer.activity.textAdapter.notifyDataSetChanged();

		final ImageUpdateRequest request = new ImageUpdateRequest();
		request.reload = true;
		request.imageView = new WeakReference<ImageView>(
				this.outer.activity.imageView);
		request.maskOptions = this.outer.activity.maskOptions;
		MainActivity.workerHandler
				.sendMessage(MainActivity.workerHandler.obtainMessage(
						61442,
						request));
	}

}
