/*
 * Receives the TagsResult built when the tags dialog's Done button is pressed.
 */
package com.evnolin.widpic.activities.fragments;

public interface TagsResultListener {
	public abstract void onResult(TagsResult r);
}
