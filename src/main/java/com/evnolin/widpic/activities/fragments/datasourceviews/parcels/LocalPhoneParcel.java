/*
 * Carries a map from string keys to lists of ContentItem through a Parcel by keeping the keys in a
 * list and each list in a Bundle under its key. writeToParcel writes the keys first and then the
 * bundle, and the Parcel constructor reads them back in that same order. toMap rebuilds a new
 * HashMap by looking up each stored key in the bundle, so an empty input map round-trips to an
 * empty map.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews.parcels;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.util.ContentClassLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class LocalPhoneParcel implements Parcelable {
	private Bundle bundle;
	private List<String> keys;

	public LocalPhoneParcel(Parcel source) {
		if(keys == null)
			keys = new ArrayList<String>();
		
		// keys are written with writeStringArray, so read them back as a string list
		source.readStringList(keys);
		// Read after the keys, in the same order writeToParcel writes them, with a loader that
		// knows the item classes.
		bundle = source.readBundle(new ContentClassLoader());
	}
	
	public LocalPhoneParcel(HashMap<String, List<ContentItem>> input) {
		keys = new ArrayList<String>();
		bundle = new Bundle();
		
		Set<String> ks = input.keySet();
		
		for(String key: ks) {
			// Each value must be an ArrayList, because a different List implementation makes this
			// cast throw ClassCastException.
			ArrayList<ContentItem> items = (ArrayList<ContentItem>)input.get(key);
			keys.add(key);
			bundle.putParcelableArrayList(key, items);
		}
	}
	
	/**
	 * Returns a new map on each call, and its entries follow the order of the keys list.
	 */
	public HashMap<String, List<ContentItem>> toMap() {
		HashMap<String, List<ContentItem>> result = new HashMap<String, List<ContentItem>>();
		
		for(String k: keys) {
			result.put(k, bundle.getParcelableArrayList(k));
		}
		
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray((String[])keys.toArray(new String[keys.size()]));
		dest.writeBundle(bundle);
	}
	
	public static final Parcelable.Creator<LocalPhoneParcel> CREATOR 
		= new LocalPhoneParcelCreator();
}
