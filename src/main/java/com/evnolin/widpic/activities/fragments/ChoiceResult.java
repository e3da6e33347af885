package com.evnolin.widpic.activities.fragments;

import com.evnolin.widpic.dataproviders.ContentCreator;

import java.util.ArrayList;

/**
 * The users picker's state. Holds the lists it was given, not copies, so later changes to the
 * dialog's lists show through.
 */
public class ChoiceResult {
	public ArrayList<ContentCreator> initialCreators = null;
	public ArrayList<String> selectedNames = null;
	public ArrayList<ContentCreator> selectedCreators = null;
	final ChooseUsersFragment dialog;

	public ChoiceResult(ChooseUsersFragment f, ArrayList<ContentCreator> initial,
			ArrayList<String> names, ArrayList<ContentCreator> selected) {
		dialog = f;
		initialCreators = initial;
		selectedNames = names;
		selectedCreators = selected;
	}
}
