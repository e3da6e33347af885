/*
 * Lists one preview per ShapeEnumUnicode shape for the crop dialog, but only after the dialog's
 * BitmapHolder has a thumbnail. Each view sends MainActivity's handler message 61442 with a
 * request to render that shape into its ImageView. CropTask clears pending messages with that code
 * before each refresh.
 */
package com.evnolin.widpic.activities.fragments;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnolin.widpic.R;
import com.evnolin.widpic.activities.MainActivity;
import com.evnolin.widpic.activities.BitmapRequest;
import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.themeing.ShapeEnumUnicode;

import java.lang.ref.WeakReference;

class ShapeChooserAdapter extends BaseAdapter {

	final CropDialogFragment dialog;

	ShapeChooserAdapter(CropDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		// Reporting 0 until CropTask stores a thumbnail keeps getView from sending requests before
		// there is anything to render.
		if (this.dialog.bitmapHolder != null && this.dialog.bitmapHolder.getThumbnailBitmap() != null) {
			return ShapeEnumUnicode.values().length;
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return ShapeEnumUnicode.values()[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the hash of the shape's name, so they stay the same across calls.
		return ShapeEnumUnicode.values()[position].toString().hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = null;
		if (convertView == null) {
			LayoutInflater inflater = this.dialog.getActivity().getLayoutInflater();
			convertView = inflater.inflate(R.layout.imagepreviewitem, parent, false);
			image = (ImageView) convertView.findViewById(R.id.imageViewPreview);
			// The row keeps its ImageView in its tag, so recycled rows skip findViewById.
			convertView.setTag(image);
		} else {
			image = (ImageView) convertView.getTag();
		}
		convertView.setBackgroundColor(Color.TRANSPARENT);
		ShapeEnumUnicode shape = (ShapeEnumUnicode) getItem(position);

		// A copy is changed so that the shared mask options keep their own shape.
		MaskOptions maskOptions = this.dialog.getMaskOptions().copy();
		maskOptions.setShape(shape);

		// Cleared first, so a recycled row does not show another shape's preview while the request
		// is pending.
		image.setImageBitmap(null);
		image.setTag(maskOptions.getTag());
		BitmapRequest request = new BitmapRequest();
		request.target = new WeakReference<ImageView>(image);
		request.options = maskOptions;
		request.holder = this.dialog.bitmapHolder;
		MainActivity mainActivity = this.dialog.activityRef.get();
		if (mainActivity != null) {
			MainActivity.generateHandler.sendMessage(MainActivity.generateHandler.obtainMessage(61442, request));
		}
		return convertView;
	}

}
