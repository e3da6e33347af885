/*
 * Handles Done in the tags dialog by wrapping the current selection in a TagsResult and passing it
 * on only if the weakly held listener still exists.
 */
package com.evnolin.widpic.activities.fragments;

import android.content.DialogInterface;

class SaveClickListener implements DialogInterface.OnClickListener {
	final ChooseTagsFragment dialog;
	
	SaveClickListener(ChooseTagsFragment f) {
		dialog = f;
	}
	
	@Override
	public void onClick(DialogInterface di, int which) {
		TagsResult r = new TagsResult(dialog, dialog.selectedTags, dialog.selectedTags);
		if (dialog.resultListener.get() != null) {
			dialog.resultListener.get().onResult(r);
		}
	}
}
