package com.evnolin.widpic.dataproviders.base;

import android.content.Context;

/**
 * Interface between data providers and the result handler (for UI).
 *
 */
public interface ProviderCallback {


    /**
     * The payload type depends on the request, so check getType before casting getPayload.
     */
    void onResult(ProviderResult<?> result);

    void onContentReady();

    void onLoadStarted();
    void onLoadFinished();

    Context getContext();
}
