/*
 * Starts a tag search for the current search text, cancelling any earlier task so only the newest
 * query delivers results.
 */
package com.evnolin.widpic.activities.fragments;

class SearchRunnable implements Runnable {
	final ChooseTagsFragment dialog;
	
	SearchRunnable(ChooseTagsFragment f) {
		dialog = f;
	}
	
	@Override
	public void run() {
		String searchQuery = dialog.searchInput.getText().toString();
		
		// Needs at least three characters, e.g. "ca" is ignored and "cat" searches.
		if (searchQuery != null && searchQuery.length() > 2) {
			if (dialog.searchTask != null) {
				dialog.searchTask.cancel(true);
			}
			
			dialog.searchTask = new TagSearchTask(dialog);
			dialog.searchTask.execute(searchQuery.toString());
		}
	}
}
