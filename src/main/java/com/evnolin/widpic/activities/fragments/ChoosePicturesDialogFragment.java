/*
 * Lets the user pick items from one album in a grid and reports the picks through a weakly held
 * callback. The whole Dialog is built in onCreate, onCreateDialog only hands it back, and the
 * adapter is attached in onResume. The two listener classes and the adapter read and write the
 * package-visible fields directly, and selectedItems is the shared state they all change. Album,
 * items and selection are written to the saved state and read back in onCreate.
 */
package com.evnolin.widpic.activities.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.android.debug.hv.ViewServer;
import com.evnolin.widpic.R;
import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.util.Analytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select grid over an album's items. setAlbum must be called before onCreate, because the
 * title is read from it there. setItems must be called before All or Inverse is used. A dialog
 * the system re-creates gets its album, items and selection back from its saved state.
 */
public class ChoosePicturesDialogFragment extends DialogFragment {

	ContentAlbum album = null;
	GridView gridView = null;
	List<ContentItem> items = null;
	Button allButton = null, noneButton = null, inverseButton = null, doneButton = null, cancelButton = null;
	/**
	 * onCreate may swap this for the restored list, so other code must not hold on to an earlier
	 * reference.
	 */
	ArrayList<ContentItem> selectedItems = null;
	private Dialog dialog = null;
	/**
	 * Starts as an empty reference, so get() returns null instead of failing before setCallback
	 * has run.
	 */
	WeakReference<AlbumItemsCallback> callbackRef = null;
	AdapterView.OnItemClickListener itemClickListener = new ChooseItemClickListener(this);
	private View.OnClickListener buttonClickListener = new ChooseButtonClickListener(this);
	BaseAdapter adapter = new ChoosePicturesAdapter(this);

	public ChoosePicturesDialogFragment() {
		selectedItems = new ArrayList<ContentItem>();
		callbackRef = new WeakReference<AlbumItemsCallback>(null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On re-creation, the restored values replace whatever the setters stored, including the
		// list made in the constructor.
		if (savedInstanceState != null) {
			this.album = savedInstanceState.getParcelable("album");
			this.items = savedInstanceState.getParcelableArrayList("items");
			this.selectedItems = savedInstanceState.getParcelableArrayList("selected");
		}
		// The dialog is built here so that onCreateDialog can return it. Back press cancels it,
		// but touches outside it do not.
		this.dialog = new Dialog(getActivity());
		this.dialog.setTitle(getAlbum().getDescription());
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setCancelable(true);
		LayoutInflater inflater = this.dialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.dlg_choosepictures, null);

		this.gridView = (GridView) view.findViewById(R.id.gridViewDataSourceDialog);
		this.allButton = (Button) view.findViewById(R.id.buttonAll);
		this.noneButton = (Button) view.findViewById(R.id.buttonNone);
		this.inverseButton = (Button) view.findViewById(R.id.buttonInverse);
		this.doneButton = (Button) view.findViewById(R.id.buttonDone);
		this.cancelButton = (Button) view.findViewById(R.id.buttonCancel);

		this.allButton.setOnClickListener(buttonClickListener);
		this.noneButton.setOnClickListener(buttonClickListener);
		this.inverseButton.setOnClickListener(buttonClickListener);
		this.doneButton.setOnClickListener(buttonClickListener);
		this.cancelButton.setOnClickListener(buttonClickListener);
		this.gridView.setOnItemClickListener(this.itemClickListener);

		this.dialog.setContentView(view);
		this.dialog.setTitle(getAlbum().getDescription());
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setCancelable(true);
		View v = this.dialog.getWindow().getDecorView();
		// Registers the dialog's decor view with ViewServer under a fixed name; onDestroy removes
		// the same view.
		ViewServer.get(getActivity()).addWindow(v, "MyInputMethodService");
	}

	public void setItems(List<ContentItem> items) {
		this.items = items;
	}

	public void setCallback(AlbumItemsCallback callback) {
		this.callbackRef = new WeakReference<AlbumItemsCallback>(callback);
	}

	/**
	 * Appends without checking for duplicates, and ignores a null or empty list.
	 */
	public void addSelected(List<ContentItem> selected) {
		if (selected != null && selected.size() > 0) {
			this.selectedItems.addAll(selected);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return dialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("album", this.album);
		// items is copied into an ArrayList because putParcelableArrayList takes that type, while
		// items may be any List.
		outState.putParcelableArrayList("items", new ArrayList<ContentItem>(this.items));
		outState.putParcelableArrayList("selected", this.selectedItems);
	}

	@Override
	public void onResume() {
		super.onResume();
		// gridView is null until onCreate has run; the adapter is set again on every resume.
		if (gridView != null) {
			gridView.setAdapter(adapter);
		}
	}

	public boolean hasAlbum() {
		// Returns false only for album type -1, and needs a non-null album.
		return getAlbum().getAlbumType() != -1;
	}

	public ContentAlbum getAlbum() {
		return album;
	}

	public void setAlbum(ContentAlbum album) {
		this.album = album;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the dialog built in onCreate and pairs with the addWindow call made there.
		View v = this.dialog.getWindow().getDecorView();
		ViewServer.get(getActivity()).removeWindow(v);
	}

	@Override
	public void onStart() {
		// The screen is tracked before the superclass starts, and its hits are flushed in onStop.
		Analytics.getInstance().trackScreen("ChoosePicturesDialogFragment");
		super.onStart();
	}

	@Override
	public void onStop() {
		Analytics.getInstance().dispatchHits(this);
		super.onStop();
	}

}
