package com.evnolin.widpic.activities.fragments;

import android.view.View;

class ModeClickListener implements View.OnClickListener {

    final ConfigWidgetLookFragment fragment;
    ModeClickListener( ConfigWidgetLookFragment fragment ) {  this.fragment = fragment; }

    /**
     * Tapping the tab that is already selected does nothing. Shapes maps to mode 1, text to 2 and
     * none to 0.
     */
    public void onClick(View view) {
            if(!view.isSelected()) {
                if (view.equals(fragment.shapesTab)) {
                    fragment.selectMode(1);
                } else if (view.equals(fragment.textTab)) {
                    fragment.selectMode(2);
                } else if (view.equals(fragment.noneTab)) {
                    fragment.selectMode(0);
                }
            }
        }
};
