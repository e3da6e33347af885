/*
 * Lets the user set the slideshow delay in milliseconds on a seek bar from 0 to 60000, where
 * anything below 10000 means off. SlideshowSeekListener updates the label on every move and sets
 * slideshowTiming when the touch ends. saveToConfig writes -1 for off. loadFromConfig uses seekBar
 * and label, so it needs onCreateView to have run.
 */
package com.evnolin.widpic.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnolin.widpic.R;
import com.evnolin.widpic.prefs.WidgetConfig;
import com.evnolin.widpic.util.Analytics;

import java.util.Locale;

public class ConfigWidgetGeneralSettings extends ConfigFragment {

    private TextView label = null;
    private SeekBar seekBar = null;
    /**
     * -1 stands for off, which is also the value before any load or touch.
     */
    int slideshowTiming = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View ret = inflater.inflate(R.layout.fragment_widgetgsettings, container, false);
        label = (TextView) ret.findViewById(R.id.textViewSlideshowTiming);
        seekBar = (SeekBar) ret.findViewById(R.id.seekBarSlideshowTiming);
        seekBar.setMax(60000);
        seekBar.setOnSeekBarChangeListener(new SlideshowSeekListener(this));
        return ret;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    void updateLabel(int progress) {
        if (progress < 10000) {
            label.setText(R.string.off);
        } else {
            // For example, progress 25400 gives "25 seconds"; the integer division drops the
            // remainder.
            String labelStr = String.format(Locale.ENGLISH, "%2d seconds", progress / 1000);
            label.setText(labelStr);
        }
    }

    @Override
    public void saveToConfig(WidgetConfig config) {
        // Values below 10000, including the initial -1, are saved as -1.
        if (slideshowTiming < 10000) {
            config.setDelay(-1);
        } else {
            config.setDelay(slideshowTiming);
        }
    }

    @Override
    public void loadFromConfig(WidgetConfig config) {
        slideshowTiming = config.getDelay();
        // A stored -1 leaves the bar where it is, and updateLabel still shows off because -1 is
        // below 10000.
        if (slideshowTiming != -1) {
            seekBar.setProgress(slideshowTiming);
        }
        updateLabel(slideshowTiming);

    }

    @Override
    public void onStart() {
        Analytics.getInstance().trackScreen("ConfigWidgetGeneralSettings");
        super.onStart();
    }

    @Override
    public void onStop() {
        Analytics.getInstance().dispatchHits(this);
        super.onStop();
    }

}
