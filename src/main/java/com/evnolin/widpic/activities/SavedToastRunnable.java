/*
 * Shows a long toast with the saved file's scanned path. It reaches the activity through the
 * listener's save task and is posted to the UI thread by ScanCompletedListener.
 */
package com.evnolin.widpic.activities;

import android.widget.Toast;

import com.evnolin.widpic.R;

class SavedToastRunnable implements Runnable {
    final ScanCompletedListener listener;
    private final String scannedPath;

    SavedToastRunnable(ScanCompletedListener scanCompletedListener, String path) {
        listener = scanCompletedListener;
        scannedPath = path;
    }

    @Override
    public void run() {
        String toastTxt = listener.task.activity.getString(R.string.savedsucess__s, scannedPath);
        Toast.makeText(listener.task.activity.getApplicationContext(), toastTxt, Toast.LENGTH_LONG).show();
    }
}
