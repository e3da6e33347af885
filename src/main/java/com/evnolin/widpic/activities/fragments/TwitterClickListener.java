/*
 * Records the follow analytics event and opens a Twitter follow page with a view intent started
 * from the About fragment. The intent runs in a new task, and any exception, such as no app for
 * the link or a failure in the analytics call, is swallowed.
 */
package com.evnolin.widpic.activities.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnolin.widpic.util.Analytics;
import com.evnolin.widpic.util.AnalyticsEvent;

class TwitterClickListener implements View.OnClickListener
{
	final AboutDialogFragment dialog;
	

	TwitterClickListener(AboutDialogFragment af)
	{
		dialog = af;
	}
	
	
	@Override
	public void onClick(View v)
	{
		try 
    	{
    	    Analytics.getInstance().trackEvent(AnalyticsEvent.ABOUT_FOLLOW_CLICKED, 0L);    	    
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse("https://twitter.com/intent/user?screen_name=ExampleUser"));
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		dialog.startActivity(intent);
    	}
    	catch (Exception e) {}
	}
}
