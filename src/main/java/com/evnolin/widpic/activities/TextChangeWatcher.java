/*
 * Copies each text edit into the mask options and delays the preview. Every change cancels the
 * pending preview runnable and posts it again, so it runs only 450 ms after the last change.
 */
package com.evnolin.widpic.activities;

import android.text.Editable;
import android.text.TextWatcher;

class TextChangeWatcher implements TextWatcher {
    final MainActivity activity;

    TextChangeWatcher(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.maskOptions.setText(s.toString());
        activity.previewHandler.removeCallbacks(activity.previewRunnable);
        activity.previewHandler.postDelayed(activity.previewRunnable, 450L);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
