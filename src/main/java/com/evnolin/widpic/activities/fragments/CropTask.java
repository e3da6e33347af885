/*
 * Cuts the chosen rect out of the source bitmap off the UI thread. Back on the UI thread, it
 * stores the crop and a thumbnail at most 512 px tall in the dialog's BitmapHolder and refreshes
 * the shape previews.
 */
package com.evnolin.widpic.activities.fragments;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.evnolin.widpic.activities.MainActivity;
import com.evnolin.widpic.util.AppLog;

class CropTask extends AsyncTask<Bitmap, Integer, Bitmap> {

	RectF cropRect = null;

	final CropDialogFragment dialog;

	public CropTask(CropDialogFragment dialog, RectF rect) {
		this.dialog = dialog;
		this.cropRect = rect;
	}

	@Override
	protected Bitmap doInBackground(Bitmap... params) {
		return cropBitmap(params);
	}

	protected Bitmap cropBitmap(Bitmap[] params) {
		AppLog.getInstance().incrementEventCount();
		return Bitmap.createBitmap(params[0], (int) this.cropRect.left, (int) this.cropRect.top, (int) this.cropRect.width(),
				(int) this.cropRect.height());
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		processResult(result);
	}

	protected void processResult(Bitmap cropped) {
		this.dialog.bitmapHolder.setMainBitmap(cropped);
		// The scale factor comes from the height: a 1024 by 2048 crop gives a ratio of 0.25 and a
		// 256 by 512 thumbnail.
		if (cropped.getHeight() > 512 || cropped.getWidth() > 512) {
			float ratio = (float) 512 / cropped.getHeight();
			int width = (int) (cropped.getWidth() * ratio);
			int height = (int) (cropped.getHeight() * ratio);
			this.dialog.bitmapHolder.setThumbnailBitmap(Bitmap.createScaledBitmap(cropped, width, height, true));
		} else {
			this.dialog.bitmapHolder.setThumbnailBitmap(cropped);
		}
		MainActivity mainActivity = this.dialog.activityRef.get();
		if (mainActivity != null) {
			// Drops queued preview requests before notifyDataSetChanged queues fresh ones for the
			// new thumbnail.
			MainActivity.generateHandler.removeMessages(61442);
		}
		this.dialog.shapeAdapter.notifyDataSetChanged();
		super.onPostExecute(cropped);
	}
}
