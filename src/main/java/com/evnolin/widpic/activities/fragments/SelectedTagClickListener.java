/*
 * Removes a tapped tag from ChooseTagsFragment's selected list and refreshes that list; null or
 * empty entries are ignored.
 */
package com.evnolin.widpic.activities.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

public class SelectedTagClickListener implements AdapterView.OnItemClickListener {
	final ChooseTagsFragment dialog;
	
	public SelectedTagClickListener(ChooseTagsFragment pluginDialog) {
		super();
		
		dialog = pluginDialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		String selectedTag = (String) dialog.selectedAdapter.getItem(pos);
		if (! TextUtils.isEmpty(selectedTag)) {
			// remove(Object) drops only the first equal string if the tag was added more than
			// once.
			dialog.selectedTags.remove(selectedTag);
			
			dialog.selectedAdapter.notifyDataSetChanged();
		}
	}
}
