/*
 * Describes the person behind content (id, display name, username, description, location and
 * picture URL) and travels through Parcels, Java serialization and list widgets. writeToParcel and
 * the Parcel constructor share one fixed order of six strings. In its list-item role the picture
 * URL serves as the title, and whether one is set marks the entry selected. Two instances are
 * equal when both ids are non-null and match, otherwise only when they are the same object.
 */
package com.evnolin.widpic.dataproviders;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnolin.widpic.ui.widget.list.ListItem;

import java.io.Serializable;

public class ContentCreator implements Parcelable, ListItem, Serializable {
	private String id = null;
	private String displayName = null;
	private String username = null;
	private String description = null;
	private String location = null;
	private String pictureUrl = null;
	// parcelable stuff:
  	@SuppressWarnings("rawtypes")
  	public static final Parcelable.Creator<ContentCreator> CREATOR = new ContentCreatorCreator();

	/**
	 * Leaves every field null; callers fill them through the setters.
	 */
	public ContentCreator () {

    }

    /**
    *  restores the creator from a parcel
     */
    ContentCreator (Parcel in) {
    	// The order must match writeToParcel: id, display name, username, description, location,
    	// picture URL.
    	id = in.readString();
    	displayName = in.readString();
    	username = in.readString();
    	description = in.readString();
    	location = in.readString();
    	pictureUrl = in.readString();
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String fullName) {
		this.displayName = fullName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

    public void setLocation(String loc){
    	this.location = loc;
    }

    public String getLocation(){
    	return this.location;
    }

	@Override
	public boolean equals(Object o) {
		if(o != null && o instanceof ContentCreator
				&&  this.getId() != null
				&&  ((ContentCreator)o).getId() != null){

			if(this.getId().equals(((ContentCreator)o).getId())){
				return true;
			}
		}
		return super.equals(o);//Plain Java test to see if the objects are the same.
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeString(username);
        dest.writeString(description);
        dest.writeString(location);
        dest.writeString(pictureUrl);
	}

	public void setPictureUrl(String _u){
		this.pictureUrl = _u;
	}

	@Override
	public boolean isSelected() {
		// Selection depends only on a picture URL being set, so even an empty string counts as
		// selected.
		return (pictureUrl != null) ? true : false;
	}

	@Override
	public String getTitle() {
		// Returns the picture URL rather than the display name as the list title, and null when no
		// picture is set.
		return pictureUrl;
	}

}
