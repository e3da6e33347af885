/*
 * Runs the friends filter on every change to the search text; Android's Filter does the matching
 * on a worker thread and publishes the newest results on the UI thread.
 */
package com.evnolin.widpic.activities.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher
{
	final FacebookFriendsFragment fragment;
	
	
    SearchTextWatcher(FacebookFriendsFragment f)
    {
    	fragment = f;
    }

    
    @Override
	public void afterTextChanged(Editable s) {}
	
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		fragment.adapter.getFilter().filter(s);
	}
}
