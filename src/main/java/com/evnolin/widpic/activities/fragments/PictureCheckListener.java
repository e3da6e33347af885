/*
 * Keeps the fragment's selectedItems in step with one cell's checkbox: checking adds the item
 * once, unchecking removes it, and the contains checks stop duplicates or needless removals.
 */
package com.evnolin.widpic.activities.fragments;

import android.widget.CompoundButton;

import com.evnolin.widpic.dataproviders.ContentItem;

class PictureCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final ContentItem item;
	final ChoosePicturesAdapter adapter;
	
	PictureCheckListener(ChoosePicturesAdapter a, ContentItem i) {
		adapter = a;
		item = i;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (! adapter.fragment.selectedItems.contains(item)) { 
				adapter.fragment.selectedItems.add(item);
			}
		} else {
			if (adapter.fragment.selectedItems.contains(item)) {
				adapter.fragment.selectedItems.remove(item);
			}
		}
	}
}
