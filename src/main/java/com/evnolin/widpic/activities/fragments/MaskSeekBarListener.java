/*
 * Writes each seek bar's value straight into the dialog's maskOptions as the bar moves. The
 * preview is rendered again only when the user lets go, so dragging starts no background work.
 */
package com.evnolin.widpic.activities.fragments;

import android.widget.SeekBar;

class MaskSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final MaskOptionsDialogFragment fragment;

	MaskSeekBarListener(MaskOptionsDialogFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Bars are told apart by identity, and the overlay bar also updates the colour swatch.
		if (seekBar.equals(this.fragment.overlaySeekBar)) {
			this.fragment.setOverlayColor(progress);
		} else if (seekBar.equals(this.fragment.alphaSeekBar)) {
			this.fragment.maskOptions.setBackgroundAlpha(progress);
		} else if (seekBar.equals(this.fragment.blurSeekBar)) {
			this.fragment.maskOptions.setBacgroundBlurringAmmount(progress);
		} else if (seekBar.equals(this.fragment.shadowSeekBar)) {
			this.fragment.maskOptions.setDropShadow(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		this.fragment.updateThumbnail();
	}
}
