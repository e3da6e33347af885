/*
 * Dialog fragment listing content creators to pick from, fed by a DataProvider created in onCreate
 * for the ContentSource passed in the arguments. onCreateDialog shows any initial creators at once
 * and requests FRIENDS_LIST always when there are none, or only if loadFriendsWhenReady is set
 * when there are some; onResult then pushes the loaded creators into UserListAdapter. A keyword
 * selected in the list reloads FRIENDS_LIST with that keyword. Done passes the current lists as a
 * ChoiceResult to a weakly held ResultCallback.
 */
package com.evnolin.widpic.activities.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.evnolin.widpic.R;
import com.evnolin.widpic.dataproviders.ContentCreator;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.dataproviders.ProviderFactory;
import com.evnolin.widpic.dataproviders.base.DataProvider;
import com.evnolin.widpic.dataproviders.base.ProviderCallback;
import com.evnolin.widpic.dataproviders.base.ProviderKind;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.results.ContentCreatorsResult;
import com.evnolin.widpic.ui.widget.list.ListItem;
import com.evnolin.widpic.ui.widget.list.SelectionListener;
import com.evnolin.widpic.util.Analytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChooseUsersFragment extends SherlockDialogFragment
		implements ProviderCallback ,
				   SelectionListener {
	
	/**
	 * Weak reference: if the caller drops its listener, Done delivers nothing.
	 */
	WeakReference<ResultCallback> listener = null;
	private ListView listView = null;
	UserListAdapter adapter = null;
	ArrayList<ContentCreator> initialCreators = null;
	ArrayList<String> selectedNames = null;
	ArrayList<ContentCreator> selectedCreators = null;
	/**
	 * Must be set before the dialog is created; it decides both whether friends load despite
	 * initial creators and whether the adapter gets enableReplacement on a result.
	 */
	private boolean loadFriendsWhenReady = false;
	private DataProvider provider = null;
	
	public ChooseUsersFragment() {
		super();
		
		listener = new WeakReference<ResultCallback>(null);
		initialCreators = new ArrayList<ContentCreator>();
		selectedNames = new ArrayList<String>();
		selectedCreators = new ArrayList<ContentCreator>();
	}
	
	public void setListener(ResultCallback newListener) {
		listener = new WeakReference<ResultCallback>(newListener);
	}
	
	/**
	 * Adopts the given list objects themselves, so later changes show in both places; a null state
	 * leaves the current lists untouched. Must run before onCreateDialog, which reads
	 * initialCreators.
	 */
	public void setInitialState(ChoiceResult state) {
		if (null != state) {
			initialCreators = state.initialCreators;
			selectedCreators = state.selectedCreators;
			this.selectedNames = state.selectedNames;
		}
	}
	
	public void setLoadFriendsWhenReady(boolean loadFriendsWhenReady) {
		this.loadFriendsWhenReady = loadFriendsWhenReady;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The arguments must carry a serialized ContentSource under this key; null arguments would
		// throw here.
		ContentSource selectedType = 
				(ContentSource)getArguments().getSerializable("com.evnolin.widpic.extras.provider");
		
		provider = ProviderFactory.create(selectedType, this);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    
	    View root = View.inflate(getActivity(), R.layout.choose_users_fragment, null);
	    listView = (ListView)root.findViewById(R.id.pickUsersListView);
	    
	    // Inflate and set the layout for the dialog
	    // Pass null as the parent view because its going in the dialog layout
	    builder.setView(root)
	           .setPositiveButton(R.string.btnDone, new SaveUsersClickListener(this))
	           .setNegativeButton(R.string.btnCancel, new DialogCancelListener(this));
	    
	    adapter = new UserListAdapter(this, this);
	    
	    listView.setOnItemClickListener(new UserItemClickListener(this));
	    listView.setAdapter(adapter);
		
		if (initialCreators.size() > 0) {
			List<ListItem> items = new ArrayList<ListItem>();
			
			for (ContentCreator c : initialCreators) {
				items.add(c);
			}
			
			adapter.setItems(items);
			
			if (loadFriendsWhenReady) {
				provider.load(ProviderKind.FRIENDS_LIST);
			}
		} else {
			provider.load(ProviderKind.FRIENDS_LIST);
		}
		
	    return builder.create();
	}
	
	@Override     
    public void onDismiss(DialogInterface dialog) {
	
		super.onDismiss(dialog);           
    }    

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);		
	}

	public ChoiceResult createResult(ArrayList<ContentCreator> initialChoices,
			ArrayList<String> selectedNames, ArrayList<ContentCreator> selectedCreators) {
		
		return new ChoiceResult(this, initialChoices, selectedNames, selectedCreators);
	}

	@Override
	public void onResult(ProviderResult<?> result) {
		// Null results and other kinds are ignored; only FRIENDS_LIST results are cast to
		// ContentCreatorsResult.
		if (null != result && result.getType() == ProviderKind.FRIENDS_LIST) {
			ContentCreatorsResult userResult = (ContentCreatorsResult)result;
			List<ListItem> listItems = new ArrayList<ListItem>();
			// Raw cast: the payload is taken to hold ListItem instances, as ContentCreator objects
			// are added to a ListItem list above.
			listItems.addAll((Collection) userResult.getPayload());
			
			if (loadFriendsWhenReady) {
				// Called before updateItems so the flag is in effect for this update.
				adapter.enableReplacement();
			}
			
			adapter.updateItems(listItems);
		}
	}

	@Override
	public void onContentReady() {
		
	}

	@Override
	public void onLoadStarted() {
		
	}

	@Override
	public void onLoadFinished() {
		
	}

	@Override
	public Context getContext() {
		// Gives the provider the host activity, which is null once the fragment is detached.
		return getActivity();
	}

	@Override
	public void onItemSelected(String keyword) {
		// The keyword comes through the SelectionListener interface and is passed along with the
		// FRIENDS_LIST request.
		provider.load(ProviderKind.FRIENDS_LIST, keyword);
	}
	
	@Override
	public void onStart() {
		Analytics.getInstance().trackScreen("ChooseUsersFragment");
		
	    super.onStart();
	}
	
	@Override
	public void onStop() {
		Analytics.getInstance().dispatchHits(this);
		
	    super.onStop();
	}
}
