/*
 * Saves a finished widget configuration off the main thread while a progress dialog is shown, then
 * finishes the configurator with its result. The background step writes the config to preferences,
 * deletes cached content when reconfiguring, and caches the config's items under the widget id.
 */
package com.evnolin.widpic.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.evnolin.widpic.R;
import com.evnolin.widpic.logic.ContentCache;
import com.evnolin.widpic.prefs.WidgetConfig;
import com.evnolin.widpic.prefs.WidgetPrefs;

class SaveConfigTask extends AsyncTask<WidgetConfig, Integer, Void> {

	ProgressDialog progressDialog;
	final WidgetConfiguratorActivity activity;

	@Override
	protected Void doInBackground(WidgetConfig... params) {
		return saveConfigInBackground(params);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		onSaveFinished(result);
	}

	SaveConfigTask(WidgetConfiguratorActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle(R.string.loading_pw);
		progressDialog.show();

	}

	protected Void saveConfigInBackground(WidgetConfig... configs) {
		// Only the first config passed to execute is used. saveConfig passes exactly one.
		WidgetConfig config = configs[0];
		WidgetPrefs.saveWidget(config);

		// The delete runs before the new items are cached, so it cannot remove them.
		if (activity.reconfiguring) {
			ContentCache.getInstance().deleteWidgetContent(activity.widgetId);
		}

		ContentCache.getInstance().cacheWidgetContent(activity.widgetId,
				config.getItems());

		return null;
	}

	protected void onSaveFinished(Void result) {
		super.onPostExecute(result);
		// The dialog is cancelled before the activity finishes.
		progressDialog.cancel();
		activity.finishWithResult();
	}

}
