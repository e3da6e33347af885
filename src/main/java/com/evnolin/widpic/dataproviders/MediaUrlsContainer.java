package com.evnolin.widpic.dataproviders;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The addresses of one item's picture. The standard and the large picture are one value, the one
 * the widget shows (for a phone picture, the file path); the web URL and the link are one value,
 * the item's web page.
 */
public class MediaUrlsContainer implements Parcelable {
	// parcelable stuff:
	public static final Parcelable.Creator<MediaUrlsContainer> CREATOR = new MediaUrlsContainerCreator();

	private String thumbnailUrl = null;
	private String url = null;
	private String lowResUrl = null;
	private String mediumUrl = null;
	private String link = null;

	public MediaUrlsContainer() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	MediaUrlsContainer(Parcel in) {
		thumbnailUrl = in.readString();
		url = in.readString();
		lowResUrl = in.readString();
		mediumUrl = in.readString();
		link = in.readString();
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * The picture the widget shows.
	 */
	public String getUrl() {
		return url;
	}

	public void setStandardUrl(String standardUrl) {
		this.url = standardUrl;
	}

	public void setLargeUrl(String largeUrl) {
		this.url = largeUrl;
	}

	public String getLowResUrl() {
		return lowResUrl;
	}

	public void setLowResUrl(String lowResUrl) {
		this.lowResUrl = lowResUrl;
	}

	public void setMediumUrl(String mediumUrl) {
		this.mediumUrl = mediumUrl;
	}

	/**
	 * The item's web page.
	 */
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setWebUrl(String webUrl) {
		this.link = webUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(thumbnailUrl);
		dest.writeString(url);
		dest.writeString(lowResUrl);
		dest.writeString(mediumUrl);
		dest.writeString(link);
	}
}
