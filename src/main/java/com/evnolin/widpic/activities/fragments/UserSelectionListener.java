/*
 * Toggles one creator in the owning fragment's selectedCreators on a click, then refreshes the
 * adapter so the checkboxes match the set.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;

import com.evnolin.widpic.dataproviders.ContentCreator;

/**
 * Listener for clicking a user in the list - reactions
 */

class UserSelectionListener implements View.OnClickListener {

    final UserListAdapter adapterOwner;
    private final ContentCreator creator;

    UserSelectionListener(UserListAdapter parent, ContentCreator creator) {
        this.adapterOwner = parent;
        this.creator = creator;
    }

    @Override
    public void onClick(View v) {
        // An absent creator is added and a present one removed; the else-if re-check of contains
        // is always true when reached.
        if (!adapterOwner.fragment.selectedCreators.contains(creator)) {
            adapterOwner.fragment.selectedCreators.add(creator);
        } else if (adapterOwner.fragment.selectedCreators.contains(creator)) {
            adapterOwner.fragment.selectedCreators.remove(creator);
        }

        // The refresh rebinds the rows, which re-reads the checked state from the set.
        adapterOwner.notifyDataSetChanged();
    }
}
