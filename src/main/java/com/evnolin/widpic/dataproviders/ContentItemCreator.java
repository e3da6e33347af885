package com.evnolin.widpic.dataproviders;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ContentItem through its Parcel constructor. newArray returns an array of nulls of the
 * requested size.
 */
class ContentItemCreator implements Parcelable.Creator<ContentItem> {
	@Override
	public ContentItem createFromParcel(Parcel source) {
		return createContentItem(source);
	}
	public ContentItem createContentItem(Parcel source){
		return new ContentItem(source);
	}

	@Override
	public ContentItem[]newArray(int size) {
		return newContentItemArray(size);
	}
	public ContentItem[] newContentItemArray(int size){
		return new ContentItem[size];
	}
}
