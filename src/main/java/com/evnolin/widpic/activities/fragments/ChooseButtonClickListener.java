/*
 * Routes the five buttons of ChoosePicturesDialogFragment by identity: Cancel and Done close the
 * dialog, and the other three rewrite the shared selectedItems list and refresh the grid adapter.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;

import com.evnolin.widpic.dataproviders.ContentItem;

import java.util.ArrayList;

class ChooseButtonClickListener implements View.OnClickListener {

	final ChoosePicturesDialogFragment fragment;

	ChooseButtonClickListener(ChoosePicturesDialogFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(fragment.cancelButton)) {
			fragment.dismiss();
		} else if (v.equals(fragment.doneButton)) {
			// The callback is held weakly and may be gone, in which case Done only dismisses. The
			// list passed is the dialog's own selectedItems, not a copy.
			AlbumItemsCallback callback = fragment.callbackRef.get();
			if (callback != null) {
				callback.onAlbumItemsChosen(fragment.album, fragment.selectedItems);
			}
			fragment.dismiss();
		} else if (v.equals(fragment.allButton)) {
			fragment.selectedItems.clear();
			fragment.selectedItems.addAll(fragment.items);
			fragment.adapter.notifyDataSetChanged();
		} else if (v.equals(fragment.inverseButton)) {
			// Inverse copies all items and drops the selected ones: with items A, B and C and only
			// B selected, A and C end up selected.
			ArrayList<ContentItem> invert = new ArrayList<ContentItem>(fragment.items);
			invert.removeAll(fragment.selectedItems);
			fragment.selectedItems.clear();
			fragment.selectedItems.addAll(invert);
			fragment.adapter.notifyDataSetChanged();
		} else if (v.equals(fragment.noneButton)) {
			fragment.selectedItems.clear();
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
