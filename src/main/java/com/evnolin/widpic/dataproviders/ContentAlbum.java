/*
 * Holds an album's cover URL, description, id, type and list of ContentItem objects, and carries
 * them through Android Parcels and Java serialization. writeToParcel and the Parcel constructor
 * must keep one field order: cover URL, description, items, id, type. Equality rests on the id
 * when both ids are non-null and otherwise falls back to object identity.
 */
package com.evnolin.widpic.dataproviders;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnolin.widpic.util.ContentClassLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Simple container for image or multiple images.
 *
 */
public class ContentAlbum implements Parcelable, Serializable {
    // parcelable stuff:
  	@SuppressWarnings("rawtypes")
  	public static final Parcelable.Creator<ContentAlbum> CREATOR = new ContentAlbumCreator();

    private String coverPhotoUrl = null;
    private String description = null;
    private List<ContentItem> items = null;
    private String id = null;
	/**
	 * Stays -1 until setAlbumType is called.
	 */
	private int albumType = -1;


    /**
     * Starts with an empty, mutable item list, while the other fields stay null and the type stays
     * -1.
     */
    public ContentAlbum () {
    	items = new ArrayList<ContentItem>();
    }

    /**
     * Used by ContentAlbumCreator; fields are read in exactly the order writeToParcel writes them,
     * so changing one side alone scrambles every field after the change.
     */
    ContentAlbum (Parcel in) {
    	coverPhotoUrl = in.readString();
    	description = in.readString();
    	in.readList(items, new ContentClassLoader());
    	id = in.readString();
    	albumType = in.readInt();
    }


    /**
     * @param coverPhotoUrl the coverPhotoUrl to set
     */
    public void setCoverPhotoUrl(String coverPhotoUrl) {
        this.coverPhotoUrl = coverPhotoUrl;
    }


    /**
     * @return the coverPhotoUrl
     */
    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }


    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }


    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public int getAlbumType() {
		return albumType;
	}


	public void setAlbumType(int albumType) {
		this.albumType = albumType;
	}

	@Override
	public boolean equals(Object o) {
		// Two albums with ids "42" and "42" are equal even when their cover URLs, descriptions or
		// items differ.
		if(o != null && o instanceof ContentAlbum){
			ContentAlbum a = (ContentAlbum)o;
			if(id != null
					&&  a.getId() != null){

				if(id.equals(a.getId())){
					return true;
				}
			}
		}
		// Reached when either id is null or the ids differ, so only the same instance then counts
		// as equal.
		return super.equals(o);//Plain Java test to see if the objects are the same.
	}


	@Override
	public String toString() {
		return "ContentAlbum [mCoverPhotoUrl=" + coverPhotoUrl
				+ ", mDescription=" + description
				+ ", mItems=" + items + ", mId=" + id
				+ ", mAlbumType=" + albumType
				+ "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coverPhotoUrl);
        dest.writeString(description);
        // Each ContentItem is Parcelable, so writeList stores it through its own writeToParcel.
        dest.writeList(items);
        dest.writeString(id);
        dest.writeInt(albumType);
	}
}
