/*
 * Runs on a background looper and turns bitmap requests (message 61442) into rendered bitmaps. It
 * then posts the filled request back to the UI handler as 61443. The activity is held weakly, and
 * nothing is done once it is collected or finishing. A request with no holder of its own renders
 * from the activity's bitmap buffer.
 */
package com.evnolin.widpic.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evnolin.widpic.util.BitmapHolder;

import java.lang.ref.WeakReference;

class BitmapGenerateHandler extends Handler {
    private WeakReference<MainActivity> activityRef;

    public BitmapGenerateHandler(Looper looper, MainActivity mainActivity) {
        super(looper);
        activityRef = new WeakReference<MainActivity>(mainActivity);
    }

    public void handleMessage(Message msg) {
        MainActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            if (msg.obj != null) {
                switch (msg.what) {
                    case 61442: {
                        BitmapRequest bitmapRequest = (BitmapRequest) msg.obj;
                        BitmapHolder holder;
                        if (bitmapRequest.holder == null) {
                            holder = activity.getBitmapBuffer();
                        } else {
                            holder = bitmapRequest.holder;
                        }
                        if (holder != null && !holder.isRecycled()) {
                            // A thumbnail is made unless a full-size render was asked for and the
                            // main bitmap is present and not recycled. A full-size request with no
                            // usable main bitmap therefore falls back to the thumbnail.
                            if (!bitmapRequest.fullSize || holder.getMainBitmap() == null || holder.getMainBitmap().isRecycled()) {
                                // If the thumbnail is also missing or recycled, result stays null
                                // and nothing is sent back.
                                if (holder.getThumbnailBitmap() != null && !holder.getThumbnailBitmap().isRecycled()) {
                                    bitmapRequest.result = bitmapRequest.options.generateThumb(holder);
                                }
                            } else {
                                bitmapRequest.result = bitmapRequest.options.generate(holder);
                            }

                            // Only a non-null result is sent, so the target view keeps whatever it
                            // showed before.
                            if (bitmapRequest.result != null) {
                                Message delivery = MainActivity.uiHandler.obtainMessage(61443, bitmapRequest);
                                if (MainActivity.uiHandler != null) {
                                    MainActivity.uiHandler.sendMessage(delivery);
                                }
                            }
                        }
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        }
    }
}
