/*
 * Runs one LocalProvider MediaStore query off the main thread and hands the result to the
 * provider's callback on the main thread. Mode 4096 lists albums from both storages, and mode 4352
 * lists the images of one bucket; any other mode gives null, which is reported as onContentReady.
 */
package com.evnolin.widpic.dataproviders.facebook;

import android.os.AsyncTask;

import com.evnolin.widpic.dataproviders.ContentAlbum;
import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.dataproviders.base.ProviderCallback;
import com.evnolin.widpic.dataproviders.base.ProviderKind;
import com.evnolin.widpic.dataproviders.base.ProviderResult;
import com.evnolin.widpic.dataproviders.base.StreamKind;
import com.evnolin.widpic.dataproviders.results.ContentAlbumsResult;
import com.evnolin.widpic.dataproviders.results.ContentItemsResult;

import java.util.List;

class LocalLoadTask extends AsyncTask{

    final LocalProvider provider;
    private int mode = -1;

    public LocalLoadTask(LocalProvider provider,int mode){
        this.provider = provider;
        this.mode = mode;
    }

    @Override
    protected Object doInBackground(Object... inputs) {
        // The cast holds because LocalProvider.load only ever passes an Integer[].
        return loadContent((Integer[]) inputs);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((ProviderResult<?>) result);
    }

    protected ProviderResult<?> loadContent(Integer... inputs) {

        ProviderResult result = null;

        if (mode == 4096) {
            List<ContentAlbum> userAlbums = LocalProvider.queryAlbums(4096);
            // Albums for both storage values are joined into one list, those for 4096 first.
            userAlbums.addAll(LocalProvider.queryAlbums(8192));
            result = new ContentAlbumsResult(ProviderKind.ALBUM_LIST, userAlbums, provider.getType());
        } else if (mode == 4352) {
            // load passes {bucketId, storage}, so the two are swapped here to match
            // queryItems(storage, bucketId).
            List<ContentItem> items = provider.queryItems(inputs[1].intValue(),inputs[0].intValue());
            result = new ContentItemsResult(StreamKind.ALBUM_CONTENT_STREAM, items, provider.getType());
        }

        return result;

    }

    protected void deliverResult(ProviderResult<?> result) {
        ProviderCallback cb = provider.listener.get();
        if (cb!=null) {
            if (result!=null) {
                cb.onResult(result);
            } else {
                cb.onContentReady();
            }
        }
        super.onPostExecute(result);
    }
}
