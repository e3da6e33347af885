/*
 * Handles the crop dialog's Done and Cancel buttons, reports the outcome to MainActivity while it
 * is still alive, and closes the dialog in either case.
 */
package com.evnolin.widpic.activities.fragments;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import com.evnolin.widpic.activities.MainActivity;

class CropClickListener implements View.OnClickListener {

	final CropDialogFragment dialog;

	CropClickListener(CropDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(this.dialog.doneButton)) {
			// Crops the full bitmap synchronously on the UI thread and truncates each rect value
			// to int, so a left of 10.7 becomes 10.
			RectF rect = this.dialog.cropView.getChosenRect();
			Bitmap bitmap = Bitmap.createBitmap(this.dialog.bitmap, (int) rect.left, (int) rect.top, (int) rect.width(),
					(int) rect.height());
			MainActivity activity = this.dialog.activityRef.get();
			if (activity != null) {
				activity.onBitmapCropped(bitmap);
			}
			this.dialog.dismiss();
		} else if (v.equals(this.dialog.cancelButton)) {
			MainActivity activity = this.dialog.activityRef.get();
			if (activity != null) {
				activity.onCropCancelled();
			}
			this.dialog.dismiss();
		}
	}
}
