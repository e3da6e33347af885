/*
 * Forwards the Done click to confirm, which reports the edited options and then dismisses the
 * dialog.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;

class MaskOptionsDoneListener implements View.OnClickListener {
	final MaskOptionsDialogFragment fragment;

	MaskOptionsDoneListener(MaskOptionsDialogFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onClick(View v) {
		this.fragment.confirm();
	}
}
