package com.evnolin.widpic.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.evnolin.widpic.dataproviders.ContentCreator;

/**
 * Listener for clicking a user in the list - acts upon the selected list
 * so that the adapter can show this
 */

class UserItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseUsersFragment fragment;

    UserItemClickListener(ChooseUsersFragment chooseUsersFragment) {
        this.fragment = chooseUsersFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Same toggle as UserSelectionListener, for clicks reported by the list itself. The list
        // is then redrawn so the checkboxes match the selection.
        ContentCreator creator = (ContentCreator) parent.getAdapter().getItem(position);
        if (fragment.selectedCreators.contains(creator)) {
            fragment.selectedCreators.remove(creator);
        } else {
            fragment.selectedCreators.add(creator);
        }

        fragment.adapter.notifyDataSetChanged();
    }
}
