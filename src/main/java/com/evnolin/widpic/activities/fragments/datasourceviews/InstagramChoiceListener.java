/*
 * Handles a pick in the stream popup list: it dismisses the popup first, then passes the picked
 * item id to InstagramSourceView.onStreamSelected.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import com.evnolin.widpic.ui.widget.PopupItemListener;
import com.evnolin.widpic.ui.widget.PopupListFragment;

class InstagramChoiceListener implements PopupItemListener {

	final InstagramSourceView owner;

	InstagramChoiceListener(InstagramSourceView instagramSourceView) {
		owner = instagramSourceView;
	}

	@Override
	public void onItemSelected(PopupListFragment fragment, int itemId) {
		fragment.dismiss();
		owner.onStreamSelected(itemId);
	}
}
