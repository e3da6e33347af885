package com.evnolin.widpic.dataproviders;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnolin.widpic.util.ContentClassLoader;

import java.util.Date;

/**
 * Ordered by date, so sorting a list puts the oldest first. Items with a null date compare equal
 * to every other item.
 */
public class ContentItem implements Parcelable, Comparable {
	// parcelable stuff:
  	@SuppressWarnings("rawtypes")
  	public static final Parcelable.Creator<ContentItem> CREATOR = new ContentItemCreator();

	private String id = null;
	private ContentSource source = null;
	private String title = null;
	private Date date = null;
	private int width = 0;
	private int height = 0;
	private ContentCreator creator = null;
	private MediaUrlsContainer mediaUrls = null;
	private boolean featured = false;

	private String permalink = null;

	@Override
	public int compareTo(Object c) {
    	// Anything other than a ContentItem throws ClassCastException.
    	return compareByDate((ContentItem)c);
	}

    /**
     * Fields must be read in the same order writeToParcel writes them. The date travels as epoch
     * milliseconds, Long.MIN_VALUE for none, featured as 1 or 0, and the source as its numeric id.
     */
    ContentItem(Parcel in) {
    	ContentClassLoader loader = new ContentClassLoader();
    	id = in.readString();
    	creator = in.readParcelable(loader);
    	title = in.readString();
    	long time = in.readLong();
    	date = time == Long.MIN_VALUE ? null : new Date(time);
    	width = in.readInt();
    	height = in.readInt();
    	mediaUrls = in.readParcelable(loader);
    	featured = in.readInt() == 1 ? true : false;
    	// An id with no matching ContentSource gives a null source.
    	source = ContentSource.fromId(in.readInt());
    	permalink = in.readString();
    }

    /**
     * Media URLs and creator start empty, so their getters return non-null objects for new items.
     * The date stays null until it is set.
     */
    public ContentItem (ContentSource source) {
    	mediaUrls = new MediaUrlsContainer();
    	creator = new ContentCreator();
    	this.source = source;
    }

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @param height the height to set
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * @return the mediaUrls
	 */
	public MediaUrlsContainer getMediaUrls() {
		return mediaUrls;
	}

	/**
	 * @return the creator
	 */
	public ContentCreator getCreator() {
		return creator;
	}

	/**
	 * @return the featured
	 */
	public boolean isFeatured() {
		return featured;
	}

	/**
	 * @param featured the featured to set
	 */
	public void setFeatured(boolean featured) {
		this.featured = featured;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ContentSource getSource() {
		return source;
	}

	@Override
	public boolean equals(Object o) {
		// Equal only when the sources are the same and both non-null ids match; otherwise only the
		// same instance is equal.
		if(o != null && o instanceof ContentItem
				&&  this.getSource() == ((ContentItem) o).getSource()){
				if(this.getId() != null
						&&  ((ContentItem)o).getId() != null){

					if(this.getId().equals(((ContentItem)o).getId())){
						return true;
					}
				}
		}
		return super.equals(o);//Plain Java test to see if the objects are the same.
	}

	public int compareByDate(ContentItem c){
    	Date b = c.getDate(),
    	a = this.getDate();
    	// A null date on either side counts as equal.
    	if(a == null || b == null){
	    	return 0;
	    }else{
	    	// For example, 10:00 against 09:00 gives 1, the reverse gives -1, and equal times give
	    	// 0.
	    	return a.after(b) ? 1 : (b.after(a) ? -1 : 0);
	    }
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(creator, flags);
        dest.writeString(title);
        dest.writeLong(date == null ? Long.MIN_VALUE : date.getTime());
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeParcelable(mediaUrls, flags);
        dest.writeInt(featured ? 1 : 0);
        dest.writeInt(source.getId());
        dest.writeString(permalink);
	}

	/**
	 * @return the permalink
	 */
	public String getPermalink() {
		return permalink;
	}

	/**
	 * @param permalink the permalink to set
	 */
	public void setPermalink(String permalink) {
		this.permalink = permalink;
	}
}
