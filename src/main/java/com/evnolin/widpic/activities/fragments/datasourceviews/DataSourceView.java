/*
 * Base for the per-source picker views. Subclasses build their own View, report the items and
 * counts the user chose, and save or restore their state. This base holds the context and the
 * source type. It notifies a listener that it holds only weakly, so the view never keeps that
 * listener alive.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.View;

import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.ContentSource;

import java.lang.ref.WeakReference;
import java.util.List;

abstract public class DataSourceView {
	protected ContentSource providerType = null;
	protected Context context = null;
	protected Bitmap bitmap = null;
	private WeakReference<DataSourceListener> listener = null;
	private AsyncTask<String, Void, Bitmap> loadTask = new ImageLoadTask(this);

	protected DataSourceView(Context ctx, DataSourceListener main){
		context = ctx;
		listener = new WeakReference<DataSourceListener>(main);
	}

	public abstract List<ContentItem> getContentItems();
	public abstract boolean hasContent();
	public abstract View getView();

	public abstract Parcelable saveState();
	public abstract void restoreState(Parcelable state);
	public abstract void setPosition(int position);
	public abstract int getItemCount();
	public void onActivityResult(int requestCode, int resultCode, Intent data){};

	public String getTitle(){return null;};

	/**
	 * When the listener has already been garbage collected, the notification is dropped silently.
	 */
	protected void notifyListener() {
		DataSourceListener l = listener.get();
		if (l != null) l.onSourceChanged(this);
	}

	protected void onStatusChanged(String s){};

}
