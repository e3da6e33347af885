/*
 * Dialog fragment for picking hashtags: searchRunnable starts TagSearchTask for the text in the
 * search box, the results fill availableTags, and tapping rows moves tags between the available
 * and selected lists. The lists, adapters and views are package-private fields that the listener,
 * adapter and task classes read and change directly, so they must exist, built in onCreateDialog,
 * before any of those run. Done hands the selection to a weakly held TagsResultListener; Cancel
 * only closes the dialog.
 */
package com.evnolin.widpic.activities.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.evnolin.widpic.R;
import com.evnolin.widpic.util.Analytics;
import com.evnolin.widpic.util.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChooseTagsFragment extends SherlockDialogFragment {	
	List<String> selectedTags = null;
	ArrayList<String> availableTags = null;
	/**
	 * Held weakly, so the caller must keep its own reference or the Done result is dropped.
	 */
	WeakReference<TagsResultListener> resultListener = null;
	
	private ListView availableListView = null;
	private ListView selectedListView = null;
	AvailableTagsAdapter availableAdapter = null;
	SelectedTagsAdapter selectedAdapter = null;
	EditText searchInput = null;
	TagSearchTask searchTask = null;
	ProgressBar progressBar = null;
	/**
	 * Screen density used by both tag adapters to scale row padding.
	 */
	float density = 1f;
	/**
	 * Reads searchInput when run, so it is only usable after onCreateDialog has found that view.
	 */
	Runnable searchRunnable = new SearchRunnable(this);
	
	public ChooseTagsFragment() {
		super();
		
		selectedTags = new ArrayList<String>();
		resultListener = new WeakReference<TagsResultListener>(null);
		availableTags = new ArrayList<String>();
		
		density = BitmapUtils.getDensity();
	}
	
	public void setResultListener(TagsResultListener listener) {
		resultListener = new WeakReference<TagsResultListener>(listener);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    
	    View root = View.inflate(getActivity(), R.layout.choose_tags_fragment, null);
	    availableListView = (ListView)root.findViewById(R.id.chooseTagsListView);
	    selectedListView = (ListView)root.findViewById(R.id.chooseTagsListViewSelected);
	    searchInput = (EditText)root.findViewById(R.id.editText1);
	    searchInput.addTextChangedListener(new TagSearchTextWatcher(this));
	    progressBar = (ProgressBar)root.findViewById(R.id.progressBar1);
	    
	    // Inflate and set the layout for the dialog
	    // Pass null as the parent view because its going in the dialog layout
	    builder.setView(root)
	           .setPositiveButton(R.string.btnDone, new SaveClickListener(this))
	           .setNegativeButton(R.string.btnCancel, new CancelClickListener(this));  
	    
	    availableAdapter = new AvailableTagsAdapter(this);
	    availableListView.setAdapter(availableAdapter);
	    availableListView.setOnItemClickListener(new AvailableTagClickListener(this));
	    selectedAdapter = new SelectedTagsAdapter(this);
	    selectedListView.setAdapter(selectedAdapter);
	    selectedListView.setOnItemClickListener(new SelectedTagClickListener(this));
	    
	    return builder.create();
	}

	/**
	 * Refills the same list object the adapter reads instead of replacing it; results must be
	 * non-null, and TagSearchTask always passes an array, empty when the search fails.
	 */
	void updateAvailableTags(String[] results) {
		 availableTags.clear();
		 for (String t : results) {
			 availableTags.add(t);
		 }
		 
		 availableAdapter.notifyDataSetChanged();
	}

	public TagsResult createResult(List<String> selectedTags, List<String> availableTags) {
		return new TagsResult(this, selectedTags, availableTags);
	}
	
	@Override
	public void onStart() {
		// The screen is tracked on start and hits dispatched on stop, each before the superclass
		// call.
		Analytics.getInstance().trackScreen("ChooseTagsFragment");
		
	    super.onStart();
	}
	
	@Override
	public void onStop() {
		Analytics.getInstance().dispatchHits(this);
		
	    super.onStop();
	}
}
