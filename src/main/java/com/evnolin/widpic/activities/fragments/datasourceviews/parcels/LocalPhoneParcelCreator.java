/*
 * Supplies the Parcelable.Creator for LocalPhoneParcel: createFromParcel hands the Parcel to the
 * LocalPhoneParcel constructor, and newArray returns a typed LocalPhoneParcel array.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews.parcels;

import android.os.Parcel;
import android.os.Parcelable;

class LocalPhoneParcelCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return allocateArray(size);
	}

	public LocalPhoneParcel readParcel(Parcel source) {
		return new LocalPhoneParcel(source);
	}
	
	public LocalPhoneParcel[] allocateArray(int size) {
		return new LocalPhoneParcel[size];
	}
}
