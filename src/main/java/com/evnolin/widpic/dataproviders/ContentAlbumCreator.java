/*
 * Rebuilds ContentAlbum objects from a Parcel for ContentAlbum.CREATOR by delegating to the
 * package-private Parcel constructor, and allocates null-filled arrays of the requested size.
 */
package com.evnolin.widpic.dataproviders;

import android.os.Parcel;
import android.os.Parcelable;

class ContentAlbumCreator implements Parcelable.Creator<ContentAlbum> {
	@Override
	public ContentAlbum createFromParcel(Parcel source) {
		return createAlbum(source);
	}
	public ContentAlbum createAlbum(Parcel source){
		return new ContentAlbum(source);
	}

	@Override
	public ContentAlbum[]newArray(int size) {
		return newAlbumArray(size);
	}
	public ContentAlbum[] newAlbumArray(int size){
		return new ContentAlbum[size];
	}
}
