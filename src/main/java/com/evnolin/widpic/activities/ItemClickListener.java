/*
 * Handles a click in the picker. The chosen shape or font, depending on the activity's picker
 * mode, is applied to the shared mask options and the highlight moves to it. Then a full-size
 * render of the main preview is requested.
 */
package com.evnolin.widpic.activities;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.themeing.ShapeEnumUnicode;
import com.evnolin.widpic.themeing.WidgetFreeTextFontsEnum;

import java.lang.ref.WeakReference;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    ItemClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.pickerMode == MaskOptions.MODE_SHAPES) {
            ShapeEnumUnicode selected = (ShapeEnumUnicode) activity.shapeAdapter.getItem(position);
            activity.shapeAdapter.setSelectedPosition(position);
            activity.maskOptions.setShape(selected);
            // notifyDataSetChanged redraws the rows, so the highlight and the previews follow the
            // new selection.
            activity.shapeAdapter.notifyDataSetChanged();
        } else if (activity.pickerMode == MaskOptions.MODE_TEXT) {
            WidgetFreeTextFontsEnum selected = (WidgetFreeTextFontsEnum) activity.fontAdapter.getItem(position);
            activity.fontAdapter.setSelectedPosition(position);
            activity.maskOptions.setFont(selected);
            activity.fontAdapter.notifyDataSetChanged();
        }
        // The preview is cleared and given the new mask tag, so UiHandler shows only a result made
        // for these options.
        activity.previewImage.setImageBitmap(null);
        BitmapRequest request = new BitmapRequest();
        // fullSize asks BitmapGenerateHandler to render from the main bitmap, and UiHandler keeps
        // such results out of the cache.
        request.fullSize = true;
        activity.previewImage.setTag(activity.maskOptions.getTag());
        request.target = new WeakReference<ImageView>(activity.previewImage);
        // The shared maskOptions object itself is sent, not a copy as the list adapters use.
        request.options = activity.maskOptions;
        Message envelopedCallback = MainActivity.generateHandler.obtainMessage(61442, request);
        MainActivity.generateHandler.sendMessage(envelopedCallback);
    }
}
