package com.evnolin.widpic.dataproviders.base;

import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Base class for data providers with simple interface for
 * loading data from any type of source.
 *
 */
public abstract class DataProvider {
	/**
	 * Held weakly so a provider does not keep its callback alive. The notify methods do nothing
	 * once the callback has been collected.
	 */
	public WeakReference<ProviderCallback> listener = null;

    protected DataProvider(ProviderCallback callback) {
    	listener =  new WeakReference<ProviderCallback>(callback);;
    }


    /**
     * Main data retrieval method.
     * @param requestType - not all providers reuse one type,
     * 						 some need append additional data
     * @param args params for loading data
     */
    public abstract void load(ProviderType requestType,
    		String... args);


    public abstract void refresh();

    protected void notifyLoadStarted(){
		ProviderCallback cb = listener.get();
		if(cb != null){
			cb.onLoadStarted();
		}
    }

    protected void notifyLoadFinished(){
		ProviderCallback cb = listener.get();
		if(cb != null){
			cb.onLoadFinished();
		}
    }

    public abstract boolean isLoaded();


    public abstract boolean supports(ProviderType requestType);


    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	//default empty implementation
    }
}
