/*
 * Shows a ListAdapter in an undimmed, untitled dialog placed near the top of the screen, and
 * reports item clicks to a PopupItemListener through PopupItemClickListener. setAdapter must be
 * called before onCreate, because onCreate hands the adapter to the ListView it builds. The dialog
 * is built there and returned as-is by onCreateDialog. The listener is held only weakly, so it can
 * be collected once nothing else references it.
 */
package com.evnolin.widpic.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.evnolin.widpic.logic.WidPicApplication;

import java.lang.ref.WeakReference;

public class PopupListFragment extends SherlockDialogFragment {
	
	private ListView listView = null;
	private Dialog dialog = null;
	private ListAdapter adapter = null;
	/**
	 * Starts as an empty reference, so the click handler's get() returns null rather than the
	 * field itself being null.
	 */
	WeakReference<PopupItemListener> listener = null;
	
	private AdapterView.OnItemClickListener itemClickListener = new PopupItemClickListener(this);
	
	public PopupListFragment() {
		listener = new WeakReference<PopupItemListener>(null);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		dialog = new Dialog(getSherlockActivity());
		listView = new ListView(getSherlockActivity());
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(itemClickListener);
		
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(listView);
		dialog.setCanceledOnTouchOutside(true);
		
		Rect location = new Rect();
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)WidPicApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		// Sizes in dp are converted with the display density: at density 2 the window starts 48 px
		// from the top and 32 px from each side, and is half the screen tall.
		int actionBarHeight = (int) (24 * metrics.density); 
		int edgeSpace = (int) (16 * metrics.density);
		int popupHeight = (int) (metrics.heightPixels /2);
		int popupWidth = metrics.widthPixels - (edgeSpace * 2);
		
		location.top = actionBarHeight;
		location.bottom = location.top + popupHeight;
		location.left = edgeSpace;
		location.right = location.left + popupWidth;		
		
		// Top-left gravity makes x and y absolute offsets from the screen's top-left corner.
		dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
		dialog.getWindow().getAttributes().width = location.width();
		dialog.getWindow().getAttributes().height = location.height();
		dialog.getWindow().getAttributes().format = PixelFormat.TRANSPARENT;
		dialog.getWindow().getAttributes().x = location.left;
		dialog.getWindow().getAttributes().y = location.top;
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		super.onCreate(savedInstanceState);
	}
	
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
	}
	
	public void setItemListener(PopupItemListener listener) {
		this.listener = new WeakReference<PopupItemListener>(listener);
	}
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return dialog;
	}


}
