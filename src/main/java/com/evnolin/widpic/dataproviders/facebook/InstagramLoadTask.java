/*
 * Runs one Instagram fetch off the main thread: doInBackground passes the ids to
 * provider.createStream for the type fixed at construction, and onPostExecute, on the main thread,
 * hands the result to the provider's callback.
 */
package com.evnolin.widpic.dataproviders.facebook;

import android.os.AsyncTask;

import com.evnolin.widpic.dataproviders.base.ProviderCallback;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.base.ProviderType;

class InstagramLoadTask extends AsyncTask{

    final InstagramProvider provider;
    private ProviderType contentType;

    public InstagramLoadTask(InstagramProvider provider, ProviderType type){
        this.provider = provider;
        this.contentType = type;
    }

    @Override
    protected ProviderResult<?> doInBackground(Object[] inputs) {
        return loadContent((String[]) inputs);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((ProviderResult<?>) result);
    }

    protected ProviderResult<?> loadContent(String... ids) {
        return provider.createStream(contentType, ids);
    }

    /**
     * A null result, which createStream returns for types it does not handle, becomes
     * onContentReady; with no callback left, nothing is delivered.
     */
    protected void deliverResult(ProviderResult<?> result) {
        ProviderCallback cb = provider.listener.get();
        if (cb!=null) {
            if (result!=null) {
                cb.onResult(result);
            } else {
                cb.onContentReady();
            }
        }
    }
}
