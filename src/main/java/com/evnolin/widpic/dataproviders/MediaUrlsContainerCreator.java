/*
 * Parcel factory for MediaUrlsContainer: createFromParcel passes the Parcel to its Parcel
 * constructor through createMediaUrlsContainer, and newArray delegates to
 * newMediaUrlsContainerArray for an array of the given size.
 */
package com.evnolin.widpic.dataproviders;

import android.os.Parcel;
import android.os.Parcelable;

class MediaUrlsContainerCreator implements Parcelable.Creator<MediaUrlsContainer> {
	@Override
	public MediaUrlsContainer createFromParcel(Parcel source) {
		return createMediaUrlsContainer(source);
	}
	public MediaUrlsContainer createMediaUrlsContainer(Parcel source){
		return new MediaUrlsContainer(source);
	}

	@Override
	public MediaUrlsContainer[]newArray(int size) {
		return newMediaUrlsContainerArray(size);
	}
	public MediaUrlsContainer[] newMediaUrlsContainerArray(int size){
		return new MediaUrlsContainer[size];
	}
}
