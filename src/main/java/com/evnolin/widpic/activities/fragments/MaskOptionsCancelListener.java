/*
 * Closes the mask dialog without calling the callback, so edits made to the copied options are
 * thrown away.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;

class MaskOptionsCancelListener implements View.OnClickListener {

	final MaskOptionsDialogFragment fragment;

	MaskOptionsCancelListener(MaskOptionsDialogFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onClick(View v) {
		this.fragment.dismiss();
	}

}
