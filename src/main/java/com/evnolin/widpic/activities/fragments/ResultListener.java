/*
 * Callback an activity implements to receive the result of a chosen data source.
 */
package com.evnolin.widpic.activities.fragments;

import com.evnolin.widpic.dataproviders.base.ProviderResult;

public interface ResultListener {
	void onDataSourceSelected(ProviderResult<?> result);
}
