/*
 * After the file is written, MediaScannerConnection is asked to index it, and
 * ScanCompletedListener then shows a success toast. If external storage is not mounted, an error
 * toast is posted instead and nothing is written. The progress dialog is shown in onPreExecute and
 * dismissed in onPostExecute whatever the outcome.
 */
package com.evnolin.widpic.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.evnolin.widpic.R;
import com.evnolin.widpic.prefs.WidgetPrefs;
import com.evnolin.widpic.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Renders the current mask over the bitmap buffer and writes it as a JPEG into a WidPic folder on
 * external storage, with a progress dialog shown meanwhile.
 */
class SaveToGalleryTask extends AsyncTask<Bitmap, Void, Void> {
    final MainActivity activity;

    private ProgressDialog progressDialog;

    SaveToGalleryTask(MainActivity mainActivity) {
        activity = mainActivity;
        progressDialog = new ProgressDialog(activity);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
        super.onPreExecute();
    }

    protected void dismissProgress(Void result) {
        // The dialog is released after dismissal; the task is not run again.
        progressDialog.dismiss();
        progressDialog = null;
        super.onPostExecute(result);
    }

    protected Void saveToGallery(Bitmap... bitmaps) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                File appDir = Environment.getExternalStorageDirectory();
                File saveFolder = new File(appDir, "WidPic/");
                if (!saveFolder.exists()) {
                    // Only the last folder level is created, under the external storage root.
                    saveFolder.mkdir();
                }
                // The file name comes from the next id padded to five digits; for example, id 42
                // gives widpic_00042.jpeg.
                String nextid = String.format(Locale.US, "%05d", WidgetPrefs.nextId());
                File saveFile = new File(saveFolder, "widpic_" + nextid + ".jpeg");
                FileOutputStream out = new FileOutputStream(saveFile);
                try {
                    // The image saved is the mask rendered over activity.bitmapBuffer, compressed
                    // as JPEG at quality 100.
                    Bitmap framebmp = activity.maskOptions.generate(activity.bitmapBuffer);
                    framebmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    // The stream is closed even when rendering or compressing throws.
                    out.close();
                }
                // The scan runs after the file is closed, so the scanner sees the finished JPEG.
                MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{saveFile.getAbsolutePath()}, null,
                        new ScanCompletedListener(this));
            } catch (Throwable e) {
                // Any Throwable is only logged here: no toast is shown, and the dialog still
                // closes in onPostExecute.
                AppLog.errorWithThrowable(getClass().getName(), "Failed saving bitmap to gallery", e);
            }
        } else {
            // toasts must be shown from the UI thread
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity.getApplicationContext(), R.string.failedsavingestorage, Toast.LENGTH_LONG).show();
                }
            });
        }
        return null;
    }

    @Override
    protected Void doInBackground(Bitmap... params) {
        return saveToGallery(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        dismissProgress(result);
    }
}
