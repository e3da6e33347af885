/*
 * Records the thanks-link analytics event, then asks the system to open a Facebook page with a
 * view intent started from the About fragment. Any exception from starting it, such as no app for
 * the link, is swallowed.
 */
package com.evnolin.widpic.activities.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnolin.widpic.util.Analytics;
import com.evnolin.widpic.util.AnalyticsEvent;

class FacebookPageClickListener implements View.OnClickListener
{
	final AboutDialogFragment dialog;
	

	FacebookPageClickListener(AboutDialogFragment af)
	{
		dialog = af;
	}
	
	
	@Override
	public void onClick(View v)
	{
	    Analytics.getInstance().trackEvent(AnalyticsEvent.ABOUT_ROZANNE_CLICKED, 0L);
	    
		try 
    	{
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse("https://www.facebook.com/ExamplePage"));
    		dialog.startActivity(intent);
    	}
    	catch (Exception e) {}
	}
}
