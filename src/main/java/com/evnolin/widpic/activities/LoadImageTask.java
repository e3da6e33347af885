/*
 * Decodes an image the user picked and hands it to MainActivity, doing the work off the UI thread.
 * The request code picks the source. 4098 reads the activity's camera file. 4097 turns a content
 * Uri into a file path through MediaStore. 4099 fetches the picture URL of a ContentItem extra
 * through ContentCache. Every source targets 768×768, and file sources are also rotated by their
 * EXIF data. A failure is logged and gives null, and null is still delivered.
 */
package com.evnolin.widpic.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.evnolin.widpic.dataproviders.ContentItem;
import com.evnolin.widpic.logic.ContentCache;
import com.evnolin.widpic.http.HttpClient;
import com.evnolin.widpic.util.AppLog;
import com.evnolin.widpic.util.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class LoadImageTask extends AsyncTask<Intent, Void, Bitmap> {
    final MainActivity activity;

    private int requestCode = -1;

    public LoadImageTask(MainActivity mainActivity, int requestId) {
        activity = mainActivity;
        requestCode = requestId;
    }

    /**
     * Runs on the worker thread. params[0] is the result Intent, and the camera branch does not
     * read it.
     */
    protected Bitmap decodeImage(Intent... params) {
        AppLog.debug(getClass().getName(), "onActivityResult doInBackground");
        Bitmap workBitmap = null;
        Intent data = params[0];
        if (requestCode == 4098) {
            File cameraFile = activity.createImageFile();
            try {
                InputStream imageStream = new FileInputStream(cameraFile);
                byte[] imageData;
                try {
                    // The whole file is read into memory and then decoded with subsampling toward
                    // 768×768.
                    imageData = HttpClient.getInstance().readStream(imageStream);
                } finally {
                    imageStream.close();
                }

                workBitmap = BitmapUtils.decodeSampledBytes(imageData, 768, 768);
                // EXIF rotation needs the file path, so it runs before the file is deleted below.
                workBitmap = BitmapUtils.applyExifRotation(cameraFile.getAbsolutePath(), workBitmap);
            } catch (IOException e) {
                AppLog.errorWithThrowable(getClass().getName(), "failed decoding stuff from camera", e);
            }
            // The file is deleted and cameraFile cleared even when reading or decoding failed.
            cameraFile.delete();
            activity.cameraFile = null;
        } else if (requestCode == 4097) {

            if (data != null && data.getData() != null) {
                Uri selectedImageUri = data.getData();

                // The DATA column holds a file path, and the file at that path is opened directly.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = activity.getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);


                String selectedImagePath = null;
                // No cursor or an empty one leaves the path null, and nothing is decoded.
                if (cursor != null && cursor.moveToFirst()) {
                    selectedImagePath = cursor.getString(0);
                }
                if (cursor != null) {
                    cursor.close();
                }

                if (selectedImagePath != null) {
                    try {
                        File imageFile = new File(selectedImagePath);

                        InputStream imageStream = new FileInputStream(imageFile);
                        byte[] imageData;
                        try {
                            imageData = HttpClient.getInstance().readStream(imageStream);
                        } finally {
                            imageStream.close();
                        }

                        workBitmap = BitmapUtils.decodeSampledBytes(imageData, 768, 768);
                        workBitmap = BitmapUtils.applyExifRotation(selectedImagePath, workBitmap);
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(getClass().getName(), "failed decoding stuff from camera", e);
                    }
                }
            }
        } else if (requestCode == 4099) {
            // The item's picture URL (the large picture) is what ContentCache is asked to fetch, at
            // the same 768×768 target.
            ContentItem item = data.getExtras().getParcelable("com.evnolin.widpic.extras.contentitem");
            String img = item.getMediaUrls().getUrl();
            AppLog.debug(getClass().getName(), "fb link - " + img);
            try {
                // A failed fetch is caught below, so the task still ends and delivers null.
                workBitmap = ContentCache.getInstance().getImage(img, 768, 768);
            } catch (Exception e) {
                AppLog.errorWithThrowable(getClass().getName(), "Failed grabbing image from contentitem", e);
            }
        }
        return workBitmap;
    }

    protected void deliverBitmap(Bitmap bitmap) {
        activity.deliverBitmap(bitmap);
    }

    @Override
    protected Bitmap doInBackground(Intent... intents) {
        return decodeImage(intents);
    }

    @Override
    protected void onPostExecute(Bitmap bmp) {
        super.onPostExecute(bmp);
        // Runs on the UI thread and passes the bitmap, or null, to MainActivity.
        deliverBitmap(bmp);
    }
}
