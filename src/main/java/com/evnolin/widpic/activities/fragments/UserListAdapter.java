/*
 * Draws each ContentCreator row of the ChooseUsersFragment list: name with description, location,
 * an avatar loaded through ContentCache, and a checkbox that mirrors whether
 * fragment.selectedCreators contains the creator. A tap on the row or the checkbox toggles
 * membership through UserSelectionListener, which then refreshes this adapter. So the checked
 * state is always taken from the shared set, never from the view.
 */
package com.evnolin.widpic.activities.fragments;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evnolin.widpic.R;
import com.evnolin.widpic.dataproviders.ContentCreator;
import com.evnolin.widpic.logic.ContentCache;
import com.evnolin.widpic.ui.widget.list.SelectableListAdapter;
import com.evnolin.widpic.ui.widget.list.SelectionListener;

class UserListAdapter extends SelectableListAdapter {

    final ChooseUsersFragment fragment;

    public UserListAdapter(ChooseUsersFragment chooseUsersFragment,
            SelectionListener selectionListener) {
        super(selectionListener);

        this.fragment = chooseUsersFragment;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        ContentCreator creator = (ContentCreator) getItem(position);

        final UserViewHolder holder;
        // Recycled rows reuse the holder stored in their tag, so findViewById runs once per row
        // view.
        if (convertView == null) {
            convertView = View.inflate(fragment.getActivity(),
                    R.layout.choose_users_fragment_listviewiem, null);
            holder = new UserViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        // Resets the recycled row's avatar and progress before the new creator's data is bound.
        holder.avatar.setImageResource(R.drawable.social_person);
        holder.progress.setVisibility(View.INVISIBLE);
        holder.avatar.setVisibility(View.VISIBLE);
        // The provider keeps the full name as the description.
        holder.name.setText(TextUtils.isEmpty(creator.getDescription()) ? creator.getDisplayName()
                :
                String.format("%s (%s)", creator.getDisplayName(), creator.getDescription()));
        // A null location shows as empty text.
        holder.bio.setText(creator.getLocation() == null ? "" : creator.getLocation());

        ContentCache.getInstance().displayImage(creator.getUsername(), holder.avatar);
        // Rebinding sets the checkbox from the set each time, so a recycled row never keeps the
        // previous creator's state.
        holder.checkBox.setChecked(fragment.selectedCreators.contains(creator));

        // A fresh listener per bind makes taps toggle the creator now shown, not the one this row
        // showed before.
        UserSelectionListener checkboxListener = new UserSelectionListener(this, creator);
        holder.checkBox.setOnClickListener(checkboxListener);
        convertView.setOnClickListener(checkboxListener);

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from hashCode, so equal creators share an id and different creators can
        // collide.
        return getItem(position).hashCode();
    }
}
