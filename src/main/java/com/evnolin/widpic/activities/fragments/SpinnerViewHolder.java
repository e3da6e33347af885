/*
 * Holds the label view of one spinner row, so ProviderSpinnerAdapter looks it up once per inflated
 * row.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;
import android.widget.TextView;

import com.evnolin.widpic.R;

class SpinnerViewHolder {
    final ProviderSpinnerAdapter adapter;
    TextView label;

    public SpinnerViewHolder(ProviderSpinnerAdapter parent, View v) {
        this.adapter = parent;
        label = (TextView) v.findViewById(R.id.textViewHeader1);
    }
}
