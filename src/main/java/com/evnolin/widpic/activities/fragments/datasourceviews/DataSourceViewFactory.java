/*
 * Maps a ContentSource to its DataSourceView subclass and passes the context and listener on. Any
 * source without a case yields null, so callers must check the result.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.content.Context;

import com.evnolin.widpic.dataproviders.ContentSource;

public class DataSourceViewFactory {
	public static DataSourceView create(ContentSource type, Context ctx, DataSourceListener main){
		DataSourceView result = null;
		switch (type){
		case FACEBOOK:
			result = new FacebookDataSourceView(ctx, main);
			break;
		case INSTAGRAM:
			result = new InstagramSourceView(ctx, main);
			break;
		case LOCAL:
			result = new LocalPhoneSourceView(ctx, main);
			break;
		default:
			break;
		
		}
		
		return result;
	}
}
