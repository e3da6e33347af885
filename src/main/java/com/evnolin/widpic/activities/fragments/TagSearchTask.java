/*
 * Background tag search: doInBackground queries the Instagram tag search endpoint and collects
 * each non-empty tag name, then onPostExecute hides the progress bar and hands the names to
 * ChooseTagsFragment. onPreExecute first shows an indeterminate progress bar, so each step touches
 * fields the fragment sets up in onCreateDialog.
 */
package com.evnolin.widpic.activities.fragments;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.evnolin.widpic.dataproviders.facebook.InstagramProvider;
import com.evnolin.widpic.http.HttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class TagSearchTask extends AsyncTask<String, Long, String[]> {
	final ChooseTagsFragment dialog;
	
	TagSearchTask(ChooseTagsFragment f) {
		super();
		
		dialog = f;
	}
	
	protected String[] searchTags(String...query) {
		try {
			// A cancel(true) interrupts this pause; the interrupt is swallowed and the request
			// still goes out.
			Thread.sleep(120);
		} catch (InterruptedException e) { }
		
		String[] result = null;
		ArrayList<String> tags = new ArrayList<String>();
		
		do {
			// Runs only for exactly one non-empty query; anything else returns an empty array.
			if (query.length == 1 && (! TextUtils.isEmpty(query[0]))) {
				InstagramProvider p = new InstagramProvider(null);
				String accessToken = p.getAccessToken();
				String urlFormat = "https://api.instagram.com/v1/tags/search?q=%s&access_token=%s";
				// The query is URL-encoded; the access token comes from an InstagramProvider built
				// with a null argument.
				String url = String.format(urlFormat, Uri.encode(query[0]), accessToken);
				
				try {
					String tagJsonResult = HttpClient.getInstance().fetch(url);
					JSONObject resultObj = new JSONObject(tagJsonResult);
					if (null != resultObj) {
						JSONArray resultArr = resultObj.optJSONArray("data");
						
						if (null != resultArr) {
							for (int i = 0; i < resultArr.length(); i++) {
								JSONObject jsonTag = resultArr.optJSONObject(i);
								if (null != jsonTag) {
									String tag = jsonTag.optString("name");
									if (! TextUtils.isEmpty(tag)) {
										tags.add(tag);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					// Any network or JSON failure is printed, and the tags gathered so far are
					// still returned.
					e.printStackTrace();
				}
			}
		} while (false);
		
		result = tags.toArray(new String[tags.size()]);
		return result;
	}
	
	protected void deliverTags(String[] results) {
		super.onPostExecute(results);
		
		dialog.progressBar.setVisibility(View.GONE);
		dialog.updateAvailableTags(results);
	}

	@Override
	protected String[] doInBackground(String... params) {
		return searchTags(params);
	}

	@Override
	protected void onPostExecute(String[] results) {
		deliverTags(results);
	}

	@Override
	protected void onPreExecute() {
		dialog.progressBar.setIndeterminate(true);
		dialog.progressBar.setVisibility(View.VISIBLE);
		
		super.onPreExecute();
	}
}
