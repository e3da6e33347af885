package com.evnolin.widpic.dataproviders.facebook;

import android.os.AsyncTask;

import com.evnolin.widpic.dataproviders.base.ProviderCallback;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.base.ProviderType;

/** 
 *	A task that carries out the loading and delivery for the {@link FacebookProvider}
 **/
class LoadTask extends AsyncTask<String, Void, ProviderResult<?>> {

	/** 
	 * The provider whose listener receives the result
	 **/
	final FacebookProvider owner;
	
	
	/** 
	 * The type of request 
	 **/
	private ProviderType request;
	
	public LoadTask(FacebookProvider type, ProviderType request) {
		super();
		this.owner = type;
		this.request = request;
	}

	@Override
	protected ProviderResult<?> doInBackground(String... args) {
		// Runs on a worker thread, where the blocking Graph calls in fetchResult are allowed.
		final ProviderResult<?> result =  fetchResult(args);
		return result;
	}

	@Override
	protected void onPostExecute(ProviderResult<?> result) {
		deliverResult(result);
	}
	
	protected ProviderResult<?> fetchResult(String... args) {
		return owner.fetchResult(request, args);
	}
	
	protected void deliverResult(ProviderResult<?> result) {
		// Runs on the main thread. With no listener the result is dropped; a null result, from an
		// unhandled request type, is reported as onContentReady.
		final ProviderCallback b = owner.listener.get();
		
		if (b != null) {
			if (result != null) {
				b.onResult(result);
			} else {
				b.onContentReady();
			}
		}
	}
}
