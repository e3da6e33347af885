/*
 * Receives the media scanner's report for a saved file. It then posts SavedToastRunnable with the
 * scanned path to the activity's UI thread, where the toast is shown.
 */
package com.evnolin.widpic.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final SaveToGalleryTask task;

    ScanCompletedListener(SaveToGalleryTask saveTask) {
        task = saveTask;
    }

    public void onScanCompleted(final String path, Uri uri) {
        task.activity.runOnUiThread(new SavedToastRunnable(this, path));
    }
}
