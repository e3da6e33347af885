/*
 * Moves a tapped tag from ChooseTagsFragment's available list into its selected list and refreshes
 * both lists; null or empty entries are ignored.
 */
package com.evnolin.widpic.activities.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

public class AvailableTagClickListener implements AdapterView.OnItemClickListener {
	final ChooseTagsFragment dialog;
	
	public AvailableTagClickListener(ChooseTagsFragment pluginDialog) {
		super();
		
		dialog = pluginDialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		String availableTag = (String) dialog.availableAdapter.getItem(pos);
		if (! TextUtils.isEmpty(availableTag)) {
			dialog.selectedTags.add(availableTag);
			// remove(Object) drops only the first equal string, because availableTag is a String
			// and not an int index.
			dialog.availableTags.remove(availableTag);
			
			dialog.availableAdapter.notifyDataSetChanged();
			dialog.selectedAdapter.notifyDataSetChanged();
		}
	}
}
