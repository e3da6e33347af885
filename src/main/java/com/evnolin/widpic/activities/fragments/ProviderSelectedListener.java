/*
 * Passes spinner selections to ConfigDataSourceFragment.animateToProvider, which ignores a
 * reselection of the current source. An empty selection does nothing.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.evnolin.widpic.dataproviders.ContentSource;

class ProviderSelectedListener implements AdapterView.OnItemSelectedListener {

    final ConfigDataSourceFragment fragment;

    ProviderSelectedListener(ConfigDataSourceFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // With ProviderSpinnerAdapter behind the spinner, each item is a ContentSource.
        ContentSource selectedSource = (ContentSource) parent.getAdapter().getItem(pos);
        fragment.animateToProvider(selectedSource);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
