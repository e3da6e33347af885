/*
 * Keeps ConfigWidgetGeneralSettings in step with its seek bar. The label follows every progress
 * change, while slideshowTiming changes only when the touch ends.
 */
package com.evnolin.widpic.activities.fragments;

import android.widget.SeekBar;

class SlideshowSeekListener implements SeekBar.OnSeekBarChangeListener {

    final ConfigWidgetGeneralSettings fragment;

    SlideshowSeekListener(ConfigWidgetGeneralSettings fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // For example, lifting at 8000 stores -1 (off), and lifting at 15000 stores 15000.
        // Progress set from code does not pass through here.
        if (progress < 10000) {
            fragment.slideshowTiming = -1;
        } else {
            fragment.slideshowTiming = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        fragment.updateLabel(progress);

    }
}
