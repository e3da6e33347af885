/*
 * Maps a ContentSource to the DataProvider that loads from it and hands the callback to the new
 * provider.
 */
package com.evnolin.widpic.dataproviders;

import com.evnolin.widpic.dataproviders.base.DataProvider;
import com.evnolin.widpic.dataproviders.base.ProviderCallback;
import com.evnolin.widpic.dataproviders.facebook.FacebookProvider;
import com.evnolin.widpic.dataproviders.facebook.InstagramProvider;
import com.evnolin.widpic.dataproviders.facebook.LocalProvider;

public final class ProviderFactory {
	public static final DataProvider create(
							ContentSource requestedSource,
							ProviderCallback callback){
		DataProvider provider = null;

		// A null source makes this switch throw NullPointerException, and a constant with no case
		// here leaves the result null.
		switch(requestedSource){
			case LOCAL:
				provider = new LocalProvider(callback);
				break;

			case INSTAGRAM:
				provider = new InstagramProvider(callback);
				break;

			case FACEBOOK:
				provider = new FacebookProvider(callback);
				break;

		}

		return provider;
	}
}
