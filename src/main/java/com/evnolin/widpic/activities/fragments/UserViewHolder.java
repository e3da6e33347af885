/*
 * Caches the views of one user row, so findViewById runs once per inflated row. UserListAdapter
 * stores it as the row's tag and rebinds its fields each time the row is reused. It also keeps a
 * reference to the adapter that created it.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnolin.widpic.R;

/**
 * Holder pattern for the listview, hold the single views
 */
class UserViewHolder {
    final UserListAdapter adapter;
    ImageView avatar;
    TextView name;
    TextView bio;
    ProgressBar progress;
    CheckBox checkBox;

    public UserViewHolder(UserListAdapter parent, View v) {
        this.adapter = parent;
        avatar = (ImageView) v.findViewById(R.id.userImageView);
        name = (TextView) v.findViewById(R.id.usernameTextView);
        bio = (TextView) v.findViewById(R.id.bioTextView);
        progress = (ProgressBar) v.findViewById(R.id.progressBar1);
        checkBox = (CheckBox) v.findViewById(R.id.selectedUsersCheckBox);
    }
}
