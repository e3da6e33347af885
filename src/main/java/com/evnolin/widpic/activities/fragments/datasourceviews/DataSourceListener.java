/*
 * Callback that a DataSourceView fires through notifyListener whenever its chosen content changes.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

public interface DataSourceListener {
	void onSourceChanged(DataSourceView source);
}
