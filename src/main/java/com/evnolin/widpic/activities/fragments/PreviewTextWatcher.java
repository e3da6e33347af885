package com.evnolin.widpic.activities.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Custom text watcher which will refresh after a short while, giving it time to write many
 * characters before dealing with it
 */
class PreviewTextWatcher implements TextWatcher {

    final ConfigWidgetLookFragment fragment;

    PreviewTextWatcher(ConfigWidgetLookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The mask text updates on every keystroke.
        fragment.maskOptions.setText(s.toString());
        // Cancels the pending refresh and schedules a new one 450 ms later, so the preview redraws
        // once typing pauses.
        fragment.textInput.removeCallbacks(fragment.refreshRunnable);
        fragment.textInput.postDelayed(fragment.refreshRunnable, 450);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
