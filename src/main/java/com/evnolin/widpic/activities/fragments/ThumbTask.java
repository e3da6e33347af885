/*
 * Renders a mask preview in the background from a BitmapHolder, using the dialog's current
 * maskOptions, and shows it in the preview ImageView.
 */
package com.evnolin.widpic.activities.fragments;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.evnolin.widpic.util.BitmapHolder;

class ThumbTask extends AsyncTask<BitmapHolder, Integer, Bitmap> {

	final MaskOptionsDialogFragment fragment;

	@Override
	protected Bitmap doInBackground(BitmapHolder... params) {
		return createThumb(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showThumb(result);
	}

	ThumbTask(MaskOptionsDialogFragment fragment) {
		this.fragment = fragment;
	}

	protected Bitmap createThumb(BitmapHolder[] params) {
		// A null or recycled holder gives null, which showThumb ignores, so the old preview stays.
		if (params[0] != null && !params[0].isRecycled()) {
			return this.fragment.maskOptions.generateThumb(params[0]);
		}
		return null;
	}

	protected void showThumb(Bitmap result) {
		super.onPostExecute(result);
		if (this.fragment.preview != null && result != null) {
			this.fragment.preview.setImageBitmap(result);
		}
	}
}
