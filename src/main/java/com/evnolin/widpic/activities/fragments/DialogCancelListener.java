/*
 * Cancels the dialog of the ChooseUsersFragment it was built with when a dialog button is clicked,
 * whatever button id arrives.
 */
package com.evnolin.widpic.activities.fragments;

import android.content.DialogInterface;

/**
 * Listener for the "cancel" button.
 */

class DialogCancelListener implements DialogInterface.OnClickListener {

    final ChooseUsersFragment fragment;

    DialogCancelListener(ChooseUsersFragment chooseUsersFragment) {
        super();
        this.fragment = chooseUsersFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancels through the fragment's own dialog, not the dialog passed in.
        fragment.getDialog().cancel();
    }
}
