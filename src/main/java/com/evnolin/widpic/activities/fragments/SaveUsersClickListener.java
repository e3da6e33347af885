/*
 * Handles Done in the users dialog by packing the fragment's three live lists into a ChoiceResult
 * and delivering it only if the weak listener is still alive.
 */
package com.evnolin.widpic.activities.fragments;

import android.content.DialogInterface;

class SaveUsersClickListener implements DialogInterface.OnClickListener {
	final ChooseUsersFragment dialog;
	
	SaveUsersClickListener(ChooseUsersFragment f) {
		dialog = f;
	}
	
	@Override
	public void onClick(DialogInterface ignored, int z) {
		ChoiceResult result = new ChoiceResult(
				dialog, dialog.initialCreators, dialog.selectedNames, dialog.selectedCreators);
		
		if (dialog.listener.get() != null) {
			dialog.listener.get().onResult(result);
		}
	}
}
