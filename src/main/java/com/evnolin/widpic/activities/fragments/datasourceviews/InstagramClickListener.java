/*
 * Routes clicks from InstagramSourceView's three clickable views by comparing the clicked view
 * with the owner's fields. The login button refreshes the Instagram provider. The pick button
 * opens a tag or user chooser that matches the current stream. The stream label opens a popup list
 * of supported streams. Each dialog reports back to the owner, which is registered as its
 * listener.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.evnolin.widpic.activities.fragments.ChooseTagsFragment;
import com.evnolin.widpic.activities.fragments.ChooseUsersFragment;
import com.evnolin.widpic.dataproviders.base.StreamKind;
import com.evnolin.widpic.ui.widget.PopupListFragment;

class InstagramClickListener implements View.OnClickListener {

	final InstagramSourceView owner;

	InstagramClickListener(InstagramSourceView instagramSourceView) {
		owner = instagramSourceView;
	}

	@Override
	public void onClick(View v) {

		if (v.equals(owner.loginButton)) {
			owner.instagramProvider.refresh();
		} else if (v.equals(owner.pickUsersButton)) {
			// For any other stream the pick button does nothing.
			if (owner.currentStream == StreamKind.HASHTAGS_STREAM) {
				ChooseTagsFragment dfrag = new ChooseTagsFragment();
				dfrag.setResultListener(owner);
				// The owner's context must be a SherlockFragmentActivity, or this cast throws.
				dfrag.show(
						((SherlockFragmentActivity) owner.context)
								.getSupportFragmentManager(), "dlg");
			} else if (owner.currentStream == StreamKind.CERTAIN_USERS_STREAM) {

				ChooseUsersFragment dfrag = new ChooseUsersFragment();

				Bundle args = new Bundle();
				args.putSerializable("com.evnolin.widpic.extras.provider",
						owner.providerType);

				dfrag.setArguments(args);
				dfrag.setListener(owner);

				if (owner.hasCertainUsers) {
					dfrag.setLoadFriendsWhenReady(true);
				}

				// A previous user selection, either restored by setPosition or returned by an
				// earlier chooser, becomes the new chooser's initial state.
				if (owner.creatorSelection != null) {
					dfrag.setInitialState(owner.creatorSelection);
				}
				dfrag.show(
						((SherlockFragmentActivity) owner.context)
								.getSupportFragmentManager(), "dlg");
			}
		} else if (v.equals(owner.widgetTypeText)) {
			PopupListFragment fragment = new PopupListFragment();
			fragment.setAdapter(owner.adapter);

			fragment.setItemListener(owner.choiceListener);

			fragment.show(((SherlockFragmentActivity) owner.context)
					.getSupportFragmentManager(), "lv");
		}
	}
}
