package com.evnolin.widpic.activities.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches tags a short while after the typing stops, so a search doesn't run for every
 * character.
 */
class TagSearchTextWatcher implements TextWatcher {

    final ChooseTagsFragment dialog;

    TagSearchTextWatcher(ChooseTagsFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.searchInput.removeCallbacks(dialog.searchRunnable);
        dialog.searchInput.postDelayed(dialog.searchRunnable, 450);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
