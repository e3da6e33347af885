/*
 * Runs a named handler thread for background work. As soon as its looper exists it sends 61441 to
 * the UI handler, and UiHandler answers that by calling onBackgroundReady.
 */
package com.evnolin.widpic.activities;

import android.os.HandlerThread;

class BackgroundThread extends HandlerThread {
    final MainActivity activity;

    public BackgroundThread(MainActivity mainActivity) {
        super("BkgProc", 5);
        activity = mainActivity;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        MainActivity.uiHandler.sendEmptyMessage(61441);
    }
}
