/*
 * Lets the user pick a content source from a spinner and shows that source's editing view inside a
 * container, swapping views with a shrink-then-grow animation. onCreate builds one DataSourceView
 * per ContentSource and keeps them in viewsByProvider for the fragment's life, and
 * selectedProvider names the one attached to container. Spinner picks go through
 * ProviderSelectedListener to animateToProvider, and ProviderSwitchAnimationListener does the
 * actual swap when the shrink ends. The chosen source and its view state travel through the
 * instance Bundle and through WidgetConfig via saveToConfig and loadFromConfig.
 */
package com.evnolin.widpic.activities.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.evnolin.widpic.R;
import com.evnolin.widpic.activities.fragments.datasourceviews.DataSourceListener;
import com.evnolin.widpic.activities.fragments.datasourceviews.DataSourceView;
import com.evnolin.widpic.activities.fragments.datasourceviews.DataSourceViewFactory;
import com.evnolin.widpic.dataproviders.ContentSource;
import com.evnolin.widpic.prefs.WidgetConfig;
import com.evnolin.widpic.util.AppLog;

import java.util.HashMap;
import java.util.Map;

public class ConfigDataSourceFragment extends ConfigFragment implements DataSourceListener {

    private Spinner spinner = null;
    Map<ContentSource, DataSourceView> viewsByProvider = null;
    ViewGroup container = null;
    /**
     * Starts as spinner item 0, so the first view shown matches the spinner's first position.
     */
    ContentSource selectedProvider = null;
    private AdapterView.OnItemSelectedListener spinnerListener = new ProviderSelectedListener(this);
    private SpinnerAdapter spinnerAdapter = new ProviderSpinnerAdapter(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Every source view is built up front, so switching only reattaches existing views and
        // handleActivityResult can reach all of them.
        viewsByProvider = new HashMap<ContentSource, DataSourceView>();
        for (final ContentSource provider : ContentSource.values()) {

            final DataSourceView dataSourceView = DataSourceViewFactory.create(provider,
                    getActivity(), this);
            viewsByProvider.put(provider, dataSourceView);
        }

        // ProviderSpinnerAdapter returns ContentSource.values()[0] here, so the default is the
        // first enum constant.
        selectedProvider = (ContentSource) spinnerAdapter.getItem(0);
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View ret = inflater.inflate(R.layout.fragment_datasource, container, false);

        spinner = (Spinner) ret.findViewById(R.id.SourceSpinner);
        this.container = (ViewGroup) ret.findViewById(R.id.sourceContainer);
        spinner.setAdapter(spinnerAdapter);

        // The selected view is attached here and detached in onDestroyView, so the cached view
        // never has two parents when the layout is recreated.
        View v = viewsByProvider.get(selectedProvider).getView();
        this.container.addView(v);
        // When the spinner reports its first position, animateToProvider sees the same provider
        // and does nothing.
        spinner.setOnItemSelectedListener(spinnerListener);

        if (savedInstanceState != null
                && savedInstanceState.containsKey("CHOSEN_PROVIDER_ID")) {

            // The saved provider's state is restored first, then the view is animated to it, and
            // the swap itself happens when the shrink animation ends.
            ContentSource provider = ContentSource.fromId(savedInstanceState
                    .getInt("CHOSEN_PROVIDER_ID"));
            viewsByProvider.get(provider).restoreState(
                    savedInstanceState.getParcelable("CHOSEN_PROVIDER_STATE"));

            animateToProvider(provider);
        }

        return ret;
    }

    @Override
    public void onDestroyView() {

        // Without this, adding the cached view to a new container later would fail because it
        // would still have a parent.
        container.removeView(viewsByProvider.get(selectedProvider).getView());
        super.onDestroyView();
    }

    /**
     * Does nothing for the current provider. Otherwise it shrinks the container to zero about its
     * center over 900 ms, and the listener switches views and grows it back. With no container
     * yet, neither the animation nor the switch happens.
     */
    void animateToProvider(ContentSource provider) {
        if (provider != selectedProvider) {
            ScaleAnimation anim = new ScaleAnimation(1, 0, 1, 0, 0.5f, 0.5f);
            anim.setDuration(900);
            anim.setAnimationListener(new ProviderSwitchAnimationListener(this, provider));

            if (container != null) {
                container.startAnimation(anim);
            }
        }
    }

    /**
     * Same swap as the animation listener but immediate. The old view is removed before
     * selectedProvider changes.
     */
    private void switchProvider(ContentSource provider) {
        container.removeView(viewsByProvider.get(selectedProvider).getView());
        selectedProvider = provider;
        container.addView(viewsByProvider.get(selectedProvider).getView());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.debug(getClass().getName(), "onSaveInstanceState");

        // Keys are written only when a selected view exists, so the containsKey check in
        // onCreateView skips the restore otherwise.
        if (selectedProvider != null && viewsByProvider != null
                && viewsByProvider.get(selectedProvider) != null) {
            outState.putInt("CHOSEN_PROVIDER_ID", selectedProvider.getId());
            outState.putParcelable("CHOSEN_PROVIDER_STATE", viewsByProvider.get(selectedProvider).saveState());
        }
    }

    @Override
    public boolean isComplete() {
        // True only when the selected source's view exists and reports content.
        return selectedProvider != null && viewsByProvider != null
                && (viewsByProvider == null || viewsByProvider.get(selectedProvider) != null)
                && viewsByProvider.get(selectedProvider).hasContent();
    }

    @Override
    public void onSourceChanged(DataSourceView newState) {

        // Any change inside a source view is passed on, so listeners can re-check isComplete.
        notifyStateChanged();
    }

    @Override
    public void saveToConfig(WidgetConfig config) {

        // set the source & items
        config.setItems(viewsByProvider.get(selectedProvider).getContentItems());
        config.setSource(selectedProvider);
        // The selected view's item count is stored as the stream type.
        config.setStreamType(viewsByProvider.get(selectedProvider).getItemCount());
        String srcData = viewsByProvider.get(selectedProvider).getTitle();

        // A null title leaves the config's existing additional data as it was.
        if (srcData != null) {
            config.setAdditionalData(srcData);
        }
    }

    @Override
    public void loadFromConfig(WidgetConfig config) {
        switchProvider(config.getSource());
        int spinnerPos = 0;
        // Finds the spinner position of the loaded source. If nothing matches, position 0 is used.
        for (int counter = 0; counter < spinnerAdapter.getCount(); counter++) {
            if (((ContentSource) spinnerAdapter.getItem(counter)).equals(selectedProvider)) {
                spinnerPos = counter;
            }
        }
        // The selection callback that follows hits animateToProvider with the already-selected
        // provider, so no animation runs.
        spinner.setSelection(spinnerPos);
        viewsByProvider.get(selectedProvider).setPosition(config.getId());
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Each source view receives the result, not only the one shown.
        for (ContentSource cs : viewsByProvider.keySet()) {
            viewsByProvider.get(cs).onActivityResult(requestCode, resultCode, data);
        }
    }

}
