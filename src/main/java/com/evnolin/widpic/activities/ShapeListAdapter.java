/*
 * Supplies the shape picker list, where each row shows the current mask drawn with one
 * ShapeEnumUnicode shape. A cached bitmap is used when present; otherwise a request is sent to the
 * background generate handler, and UiHandler later sets the result on the row. The selected row is
 * highlighted.
 */
package com.evnolin.widpic.activities;

import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnolin.widpic.R;
import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.themeing.ShapeEnumUnicode;

import java.lang.ref.WeakReference;

class ShapeListAdapter extends BaseAdapter {
    final MainActivity activity;
    private int selectedPosition = 0;

    ShapeListAdapter(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public int getCount() {
        // Stays empty until a bitmap buffer exists.
        if (activity.bitmapBuffer == null) {
            return 0;
        }
        return ShapeEnumUnicode.values().length;
    }

    @Override
    public Object getItem(int position) {
        return ShapeEnumUnicode.values()[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of the enum name, so an item gets the same id on every call.
        return ShapeEnumUnicode.values()[position].toString().hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.imagepreviewitem, parent, false);
            iv = (ImageView) convertView.findViewById(R.id.imageViewPreview);
            // The ImageView is stored as the row's tag, so a recycled row skips findViewById.
            convertView.setTag(iv);
        } else {
            iv = (ImageView) convertView.getTag();
        }
        // Only the row at selectedPosition gets the light blue background; it starts at 0 until a
        // click changes it.
        convertView.setBackgroundColor((selectedPosition == position) ? activity.getResources().getColor(R.color.blue_light) : Color.TRANSPARENT);

        ShapeEnumUnicode item = (ShapeEnumUnicode) getItem(position);
        // A copy is changed so that the shared maskOptions keeps the shape the user chose.
        MaskOptions popt = activity.maskOptions.copy();
        popt.setShape(item);
        // Clearing the image first stops a recycled row from showing the previous shape while the
        // new one renders.
        iv.setImageBitmap(null);
        if (activity.bitmapCache.get(popt.getTag()) == null) {
            // UiHandler sets a result only if this tag still matches, so a row reused for another
            // shape ignores a late result.
            iv.setTag(popt.getTag());
            BitmapRequest request = new BitmapRequest();
            request.target = new WeakReference<ImageView>(iv);
            request.options = popt;
            Message envelopedCallback = MainActivity.generateHandler.obtainMessage(61442, request);
            MainActivity.generateHandler.sendMessage(envelopedCallback);
        } else {
            iv.setImageBitmap(activity.bitmapCache.get(popt.getTag()));
        }
        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
