/*
 * Maps clicks on the shapes, text and none tabs to fragment.selectMode, passing MODE_SHAPES,
 * MODE_TEXT or 0. Clicks on a tab whose view is already selected are ignored, so repeated taps do
 * not restart the mode change.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;

import com.evnolin.widpic.themeing.MaskOptions;

class ModeClickListener implements View.OnClickListener {

    final ConfigWidgetLookFragment fragment;
    ModeClickListener( ConfigWidgetLookFragment fragment ) {  this.fragment = fragment; }

    public void onClick(View view) {
            if(!view.isSelected()) {
                if (view.equals(fragment.shapesTab)) {
                    fragment.selectMode(MaskOptions.MODE_SHAPES);
                } else if (view.equals(fragment.textTab)) {
                    fragment.selectMode(MaskOptions.MODE_TEXT);
                } else if (view.equals(fragment.noneTab)) {
                    fragment.selectMode(0);
                }
            }
        }
};
