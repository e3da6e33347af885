/*
 * Handles the Cancel button by cancelling the tags dialog; unlike the Done button it delivers no
 * result.
 */
package com.evnolin.widpic.activities.fragments;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ChooseTagsFragment dialog;
	
	CancelClickListener(ChooseTagsFragment f) {
		dialog = f;
	}
	
	@Override
	public void onClick(DialogInterface di, int which) {
		dialog.getDialog().cancel();
	}
}
