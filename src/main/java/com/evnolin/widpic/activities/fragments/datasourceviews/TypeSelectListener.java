/*
 * Receives the type popup's choice, closes the popup first, and then passes the index to the
 * owner, which loads and relabels.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import com.evnolin.widpic.ui.widget.PopupItemListener;
import com.evnolin.widpic.ui.widget.PopupListFragment;

class TypeSelectListener implements PopupItemListener {
	final FacebookDataSourceView owner;
	TypeSelectListener (FacebookDataSourceView fds){
		owner = fds;
	}
	@Override
	public void onItemSelected(PopupListFragment fragment, int idx) {
		fragment.dismiss();
		owner.onTypeSelected(idx);
	}
}
