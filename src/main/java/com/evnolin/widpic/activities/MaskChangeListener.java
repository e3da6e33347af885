/*
 * Applies mask options edited in the dialog. It stores them on the activity, marks the buffer's
 * overlay as pending, clears the preview and cache, refreshes both lists, and queues a request for
 * the preview.
 */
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

	@Override
	public void onMaskOptionsChanged(MaskOptions options) {
		this.outer.activity.previewImage.setImageBitmap(null);

		this.outer.activity.bitmapBuffer.markOverlayPending();
		this.outer.activity.maskOptions = options;
		this.outer.activity.bitmapCache.evictAll();
		this.outer.activity.shapeAdapter.notifyDataSetChanged();
		this.outer.activity.fontAdapter.notifyDataSetChanged();

		final BitmapRequest request = new BitmapRequest();
		// This request sets reload, which the plain refresh in MainRefreshRunnable does not.
		request.reload = true;
		request.target = new WeakReference<ImageView>(
				this.outer.activity.previewImage);
		// The options are read back from the activity after being assigned above, so the request
		// carries the new options.
		request.options = this.outer.activity.maskOptions;
		MainActivity.generateHandler
				.sendMessage(MainActivity.generateHandler.obtainMessage(
						61442,
						request));
	}

}
