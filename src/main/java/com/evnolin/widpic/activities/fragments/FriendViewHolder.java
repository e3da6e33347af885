/*
 * Keeps the picture, name, bio, progress and checkbox views of one friend row, found once by id so
 * FriendsListAdapter can store the holder as the row tag and reuse it on recycling. The adapter
 * hides the checkbox and progress bar and fills the picture, name and location.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnolin.widpic.R;

class FriendViewHolder
{
	final FriendsListAdapter adapter;
	ImageView thumb = null;
	TextView username = null;
	TextView bio = null;
	ProgressBar progress = null;
	CheckBox checkBox = null;
	

	public FriendViewHolder(FriendsListAdapter adp, View view)
	{
		adapter = adp;
		
		thumb = (ImageView)view.findViewById(R.id.userImageView);
		username = (TextView)view.findViewById(R.id.usernameTextView);
		bio = (TextView)view.findViewById(R.id.bioTextView);
		progress = (ProgressBar)view.findViewById(R.id.progressBar1);
		checkBox = (CheckBox)view.findViewById(R.id.selectedUsersCheckBox);
	}
}
