/*
 * Feeds the owner's sourceTypes array to the type popup. Each position maps to the same index in
 * that array: the row shows that type's label, and the type's code serves as the item ID. The
 * array is read on every call, so it must be filled before the popup opens, which the owner's
 * constructor ensures.
 */
package com.evnolin.widpic.activities.fragments.datasourceviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnolin.widpic.R;
import com.evnolin.widpic.util.AppLog;

class TypeAdapter extends BaseAdapter {

	final FacebookDataSourceView owner;
	TypeAdapter(final FacebookDataSourceView fds){
		owner = fds;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeViewHolder holder;
		// A row is inflated only when there is none to recycle. A recycled row reuses the
		// TypeViewHolder kept in its tag.
		if (convertView == null){
			LayoutInflater li = (LayoutInflater)owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.spinner_item, parent, false);
			holder = new TypeViewHolder(this, convertView);
			convertView.setTag(holder);
		}else{
			holder = (TypeViewHolder)convertView.getTag();
		}
		
		holder.label.setText(owner.typeLabelResId(owner.sourceTypes[position]));
		AppLog.debug(getClass().getName(), "requested for " + String.valueOf(owner.sourceTypes[position]));
		
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return owner.sourceTypes[position].getCode();
		
	}

	@Override
	public Object getItem(int position) {
		return owner.sourceTypes[position];
	}

	@Override
	public int getCount() {
		return owner.sourceTypes.length;
	}

}
