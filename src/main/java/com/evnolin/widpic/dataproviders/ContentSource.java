/*
 * Lists the content origins, each with a fixed numeric id used when parcelling items and a string
 * resource for its label.
 */
package com.evnolin.widpic.dataproviders;

import com.evnolin.widpic.R;
import com.evnolin.widpic.logic.WidPicApplication;

public enum ContentSource {
	LOCAL(0, R.string.pisource_device),
	INSTAGRAM(1, R.string.pisource_instagram),
	FACEBOOK(2, R.string.pisource_facebook);

	private int id;
	private int labelResId;

	ContentSource(int id, int lresId){
		this.id = id;
		this.labelResId = lresId;
	}

	public int getId(){
		return id;
	}

	public String getLabel(){
		// Looks the label up through the application-wide context on every call instead of caching
		// it.
		return WidPicApplication.getAppContext().getResources().getString(labelResId);
	}

	/**
	 * Linear search over the constants; an unknown id such as 7 returns null rather than throwing.
	 */
	public static ContentSource fromId(int _id){
		for(ContentSource src : values()){
			if(src.getId() == _id){
				return src;
			}
		}
		return null;
	}
}
