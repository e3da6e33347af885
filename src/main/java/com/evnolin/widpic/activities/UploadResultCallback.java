/*
 * Finishes a photo upload. It closes the activity's progress dialog if that is still showing, then
 * shows a long toast saying whether the upload succeeded or failed.
 */
package com.evnolin.widpic.activities;

import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;

class UploadResultCallback implements Request.Callback {
    final MainActivity activity;

    UploadResultCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onCompleted(Response response) {
        // Success means only that the response carries no error.
        if (response.getError() == null) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            Toast.makeText(activity.getApplicationContext(), "Uploaded success to The WidPic album", Toast.LENGTH_LONG).show();

            // The dialog is checked again after the toast, and dismissed if it is showing.
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } else {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            Toast.makeText(activity.getApplicationContext(), "Failed uploading photo to facebook :(", Toast.LENGTH_LONG).show();
        }
    }
}
