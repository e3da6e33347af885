/*
 * Builds the About dialog: an AlertDialog whose body is the about layout on a white background,
 * showing the installed version name and a Close button. A tap on the follow image is handled by
 * TwitterClickListener and a tap on the thanks text by FacebookPageClickListener, and each records
 * its own analytics event. The viewed event is sent when the dialog is built, the screen is
 * tracked on start, and queued hits are dispatched on pause.
 */
package com.evnolin.widpic.activities.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.evnolin.widpic.R;
import com.evnolin.widpic.logic.WidPicApplication;
import com.evnolin.widpic.util.Analytics;
import com.evnolin.widpic.util.AnalyticsEvent;

public class AboutDialogFragment extends SherlockDialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    View aboutView = View.inflate(getActivity(), R.layout.fragment_about, null);  
	    
	    aboutView.setBackgroundColor(Color.WHITE);
	    builder.setView(aboutView);
	    
	    TextView appVersionView = (TextView)aboutView.findViewById(R.id.appVersionTextView);	    
        // Fallback shown when the package lookup throws; the empty catch leaves this value in
        // place, so the version text is always filled.
        String version = "1.0";
        
        try
        { 
            PackageInfo pInfo = WidPicApplication.getAppContext().getPackageManager().getPackageInfo(WidPicApplication.getAppContext().getPackageName(), 0);
            version = pInfo.versionName; 
        }
        catch (Exception e) { }
        
	    appVersionView.setText(version);
	    
	    ImageView twitterFollow = (ImageView)aboutView.findViewById(R.id.twitterfollow);
	    twitterFollow.setOnClickListener(new TwitterClickListener(this));
	    
	    builder.setPositiveButton("Close", new DismissClickListener(this));

	    //analytics
	    Analytics.getInstance().trackEvent(AnalyticsEvent.ABOUT_VIEWED, 0L);

        // The view with id textView5 holds the thanks text, and tapping it goes to the page
        // listener.
        TextView textViewThanks = (TextView)aboutView.findViewById(R.id.textView5);
        textViewThanks.setOnClickListener(new FacebookPageClickListener(this));
        
	    return builder.create();	    
	}

	
	@Override
	public void onStart()
	{
		Analytics.getInstance().trackScreen("FragmentAbout");
		super.onStart();
	}

	
	@Override
	public void onPause()
	{
		// Hits are flushed as the dialog leaves the foreground, pairing with the screen tracked in
		// onStart.
		Analytics.getInstance().dispatchHits(this);
		super.onPause();
	}
	
}
