/*
 * Handles taps on the colour, greyscale and none mask types: keeps one type selected, writes the
 * choice into maskOptions and refreshes the preview.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;

class MaskTypeClickListener implements View.OnClickListener {

	final MaskOptionsDialogFragment fragment;

	MaskTypeClickListener(MaskOptionsDialogFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onClick(View v) {
		// Tapping the type that is already selected does nothing, so no extra preview is rendered.
		if (!v.isSelected()) {
			this.fragment.clearTypeSelection();
			v.setSelected(true);
			if (v.equals(this.fragment.colorOption)) {
				this.fragment.maskOptions.setBackground(true);
				this.fragment.maskOptions.setBlackAndWhiteBackground(false);
			} else if (v.equals(this.fragment.noneOption)) {
				this.fragment.maskOptions.setBackground(false);
			} else if (v.equals(this.fragment.greyscaleOption)) {
				this.fragment.maskOptions.setBackground(true);
				this.fragment.maskOptions.setBlackAndWhiteBackground(true);
			}
			this.fragment.updateThumbnail();
		}
	}
}
