/*
 * Runs on the UI looper and handles two messages. 61441 comes from BackgroundThread and calls
 * onBackgroundReady. 61443 carries a finished BitmapRequest back from BitmapGenerateHandler.
 * Messages are dropped once the activity has been collected.
 */
package com.evnolin.widpic.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evnolin.widpic.logic.WidPicApplication;

import java.lang.ref.WeakReference;

class UiHandler extends Handler {
    private WeakReference<MainActivity> activityRef;

    public UiHandler(MainActivity activity) {
        super(WidPicApplication.getUiLooper());
        activityRef = new WeakReference<MainActivity>(activity);
    }

    public void handleMessage(Message msg) {
        MainActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 61443: {
                    BitmapRequest request = (BitmapRequest) msg.obj;
                    ImageView iv = request.target.get();
                    // Only thumbnail results are cached under their tag; full-size previews are
                    // never stored.
                    if (request.options.getTag() != null && request.result != null && !request.fullSize) {
                        activity.bitmapCache.put(request.options.getTag(), request.result);
                    }
                    // The view gets the bitmap only if its tag still equals the request's tag, so
                    // a recycled row never shows another item's image.
                    if (iv != null && iv.getTag() != null && iv.getTag().equals(request.options.getTag())) {
                        iv.setImageBitmap(request.result);
                    }
                    break;
                }
                case 61441:
                    activity.onBackgroundReady();
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
