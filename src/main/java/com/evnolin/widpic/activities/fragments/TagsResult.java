/*
 * Value holder for the tag lists given to TagsResultListener, kept by reference along with the
 * producing dialog.
 */
package com.evnolin.widpic.activities.fragments;

import java.util.List;

public class TagsResult {
	public List<String> selectedTags = null;
	public List<String> availableTags = null;
	final ChooseTagsFragment dialog;
	
	public TagsResult(ChooseTagsFragment f, List selected, List available) {
		dialog = f;
		selectedTags = selected;
		availableTags = available;
	}
}
