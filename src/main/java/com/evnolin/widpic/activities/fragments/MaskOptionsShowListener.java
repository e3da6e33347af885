/*
 * Once the mask dialog is shown, applies the overlay bar's starting value to the swatch and the
 * options, then renders the first preview from the holder.
 */
package com.evnolin.widpic.activities.fragments;

import android.content.DialogInterface;

class MaskOptionsShowListener implements DialogInterface.OnShowListener {

	final MaskOptionsDialogFragment fragment;

	MaskOptionsShowListener(MaskOptionsDialogFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		this.fragment.setOverlayColor(this.fragment.overlaySeekBar.getProgress());
		ThumbTask task = new ThumbTask(this.fragment);
		task.execute(this.fragment.bitmapHolder);
	}
}
