/*
 * Dispatches clicks on the main screen by comparing the clicked view with each button the activity
 * holds. Camera, gallery and the picker launch directly. Mask options, saving and cropping first
 * need a loaded bitmap buffer. The mask and crop dialogs drop pending messages on the shared
 * handlers before they open.
 */
package com.evnolin.widpic.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evnolin.widpic.R;
import com.evnolin.widpic.activities.fragments.CropDialogFragment;
import com.evnolin.widpic.activities.fragments.MaskOptionsDialogFragment;

class MainClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The checks run in order and stop at the first match. A view that matches no button is
		// ignored.
		if (v.equals(activity.cameraButton)) {
			activity.launchCamera();
		} else if (v.equals(activity.galleryButton)) {
			activity.launchGallery();
		} else if (v.equals(activity.facebookButton)) {
			activity.launchPicker();

		} else if (v.equals(activity.moreOptionsButton)) {
			if (activity.getBitmapBuffer() != null) {
				MaskOptionsDialogFragment maskDialog = new MaskOptionsDialogFragment();
				// Messages of these kinds that are already queued are removed, so none of them
				// runs after the dialog has opened.
				MainActivity.generateHandler
						.removeMessages(61442);
				MainActivity.uiHandler
						.removeMessages(61443);
				maskDialog.setBitmapHolder(activity.getBitmapBuffer());
				Bundle args = new Bundle();
				// The dialog gets the current mask options in its arguments. It reports edits
				// through MaskChangeListener, which rebuilds the preview.
				args.putSerializable("com.evnolin.widpic.extras.maskoptions",
						activity.maskOptions);
				maskDialog.setArguments(args);
				maskDialog.setCallback(new MaskChangeListener(this));

				maskDialog.show(activity.getSupportFragmentManager(), "dlg");
			}

		} else if (v.equals(activity.saveGalleryButton)) {
			if (activity.getBitmapBuffer() != null
					&& activity.getBitmapBuffer().getMainBitmap() != null) {
				// Saving to the gallery runs as a background task with the main bitmap as its
				// single input.
				new SaveToGalleryTask(activity).execute(new Bitmap[] { activity
						.getBitmapBuffer().getMainBitmap() });
			}
		} else if (v.equals(activity.saveFacebookButton)) {
			if (activity.getBitmapBuffer() != null
					&& activity.getBitmapBuffer().getMainBitmap() != null) {
				// Only a session check is triggered here, and only when a main bitmap exists.
				activity.ensureFacebookSession();
			}
		} else if (v.equals(activity.cropButton)) {
			// The bitmap must also pass the crop dialog's size check. If the buffer, its bitmap or
			// the size test fails, an error toast is shown instead.
			if (activity.getBitmapBuffer() != null
					&& activity.getBitmapBuffer().getMainBitmap() != null
					&& CropDialogFragment.isLargeEnough(activity
							.getBitmapBuffer().getMainBitmap())) {

				MainActivity.generateHandler
						.removeMessages(61442);

				CropDialogFragment cropDialog = new CropDialogFragment();
				cropDialog.setActivity(activity);
				cropDialog.setBitmap(activity.bitmapBuffer.getMainBitmap());
				cropDialog.show(activity.getSupportFragmentManager(), "dlg");
			} else {
				Toast.makeText(activity,
						R.string.errCropping, Toast.LENGTH_SHORT)
						.show();
			}
		}

	}
}
