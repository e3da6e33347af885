/*
 * Handles the reply to a request that creates a photo album. On success it stores the returned
 * album id in widget preferences and passes it to the activity's image upload. On error it shows a
 * toast and closes the progress dialog if it is open.
 */
package com.evnolin.widpic.activities;

import android.text.TextUtils;
import android.widget.Toast;

import com.evnolin.widpic.prefs.PrefKey;
import com.evnolin.widpic.prefs.WidgetPrefs;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;

import org.json.JSONObject;

class AlbumCreatedCallback implements Request.Callback {
	
	final MainActivity activity;
	
	AlbumCreatedCallback(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCompleted(Response response) {

		if (response.getError() == null) {
			GraphObject g = response.getGraphObject();

			JSONObject jo = g.getInnerJSONObject();
			String id = jo.optString("id");

			// When the reply has no id, nothing is saved, no upload starts, and the progress
			// dialog is left as it is.
			if (!TextUtils.isEmpty(id)) {
				WidgetPrefs.setPref(PrefKey.fbalbumid, id);
				this.activity.uploadImage(id);
			}

		} else {
			Toast.makeText(activity.getApplicationContext(),
					"Failed Creating an album for WidPic :(",
					Toast.LENGTH_LONG).show();
			if (this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
			}
		}

	}

}
