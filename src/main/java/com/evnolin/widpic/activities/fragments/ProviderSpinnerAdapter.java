/*
 * Backs the source spinner with the ContentSource values in enum order, so position n is
 * values()[n] and its id is that source's id. The label of the fragment's current selectedProvider
 * is drawn bold.
 */
package com.evnolin.widpic.activities.fragments;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnolin.widpic.R;
import com.evnolin.widpic.dataproviders.ContentSource;

class ProviderSpinnerAdapter extends BaseAdapter {

    final ConfigDataSourceFragment fragment;

    ProviderSpinnerAdapter(ConfigDataSourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SpinnerViewHolder holder;
        // A recycled row keeps its holder in the tag, so inflating and findViewById happen once
        // per row view.
        if (convertView == null) {
            // Uses the fragment's inflater, so the fragment must be attached.
            convertView = fragment.getLayoutInflater(fragment.getArguments()).inflate(
                    R.layout.spinner_item, parent, false);
            holder = new SpinnerViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }

        holder.label.setText(ContentSource.values()[position].getLabel());
        // The bold font reflects selectedProvider at draw time, so it updates whenever the spinner
        // redraws its rows.
        holder.label.setTypeface(ContentSource.values()[position] == fragment.selectedProvider
                ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return ContentSource.values()[position].getId();
    }

    @Override
    public Object getItem(int position) {
        return ContentSource.values()[position];
    }

    @Override
    public int getCount() {
        return ContentSource.values().length;
    }
}
