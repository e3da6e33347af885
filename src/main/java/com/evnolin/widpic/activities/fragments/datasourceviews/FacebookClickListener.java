/*
 * One click handler serves both the owner's login button and its type label. The button calls the
 * provider's refresh. The label opens a PopupListFragment over the owner's typeAdapter, and the
 * popup's choice goes to typeSelectListener. The cast requires the context to be a
 * SherlockFragmentActivity.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.evnolin.widpic.ui.widget.PopupListFragment;

class FacebookClickListener implements View.OnClickListener {
	final FacebookDataSourceView owner;
	FacebookClickListener(FacebookDataSourceView fds){
		owner = fds;
	}
	@Override
	public void onClick(View view) {
		if (view.equals(owner.loginButton)){
			owner.provider.refresh();
		} else if (view.equals(owner.typeTextView)){
			PopupListFragment type = new PopupListFragment();
			type.setAdapter(owner.typeAdapter);
			type.setItemListener(owner.typeSelectListener);
			type.show(((SherlockFragmentActivity) owner.context).getSupportFragmentManager(), "lv");
		}
	}
}
