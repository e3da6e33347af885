/*
 * Toggles the tapped grid item in the dialog's selectedItems, then refreshes the adapter so the
 * grid redraws its selection state.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.evnolin.widpic.dataproviders.ContentItem;

class ChooseItemClickListener implements AdapterView.OnItemClickListener {

	final ChoosePicturesDialogFragment fragment;

	ChooseItemClickListener(ChoosePicturesDialogFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContentItem item = (ContentItem) parent.getAdapter().getItem(position);
		// remove drops only the first equal entry, so a duplicate that addSelected appended stays
		// selected.
		if (fragment.selectedItems.contains(item)) {
			fragment.selectedItems.remove(item);
		} else {
			fragment.selectedItems.add(item);
		}
		fragment.adapter.notifyDataSetChanged();
	}
}
