/*
 * Backs ContentCreator.CREATOR: createFromParcel hands the Parcel to the package-private
 * ContentCreator constructor through createContentCreator, and newArray returns a null-filled
 * array of the requested size.
 */
package com.evnolin.widpic.dataproviders;

import android.os.Parcel;
import android.os.Parcelable;

class ContentCreatorCreator implements Parcelable.Creator<ContentCreator> {
	@Override
	public ContentCreator createFromParcel(Parcel source) {
		return createContentCreator(source);
	}
	public ContentCreator createContentCreator(Parcel source){
		return new ContentCreator(source);
	}

	@Override
	public ContentCreator[]newArray(int size) {
		return newContentCreatorArray(size);
	}
	public ContentCreator[] newContentCreatorArray(int size){
		return new ContentCreator[size];
	}
}
