/*
 * Lists one preview per ShapeEnumUnicode value, each showing the fragment's current mask options
 * with that shape applied. Previews are looked up in the fragment's bitmap cache under the
 * options' tag, and a miss starts a ThumbnailTask for the item's view. The list stays empty until
 * fragment.sampleBitmap has been set.
 */
package com.evnolin.widpic.activities.fragments;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnolin.widpic.R;
import com.evnolin.widpic.themeing.MaskOptions;
import com.evnolin.widpic.themeing.ShapeEnumUnicode;

class ShapePreviewAdapter extends BaseAdapter {
    final ConfigWidgetLookFragment fragment;
    ShapePreviewAdapter( ConfigWidgetLookFragment fragment ) { this.fragment = fragment; }

    private int selectedIndex = 0;

    public int getCount() {
        // The count is zero until MainBitmapTask stores the sample bitmap, since every thumbnail
        // is rendered from it.
        return fragment.sampleBitmap == null ? 0 : ShapeEnumUnicode.values().length;
    }

    public Object getItem(int i) {
        return ShapeEnumUnicode.values()[i];
    }

    public long getItemId(int i) {
        // Ids are hashes of each shape's text.
        return ShapeEnumUnicode.values()[i].toString().hashCode();
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each reused item view keeps its ImageView as its tag, so the child lookup only happens
        // on inflation.
        ImageView imageView = view == null ? null : (ImageView) view.getTag();
        if (view == null) {
            view = fragment.getActivityInflater().inflate(R.layout.imagepreviewitem, viewGroup, false);
            imageView = (ImageView) view.findViewById(R.id.imageViewPreview);
            view.setTag(imageView);
        }

        // The highlight follows selectedIndex, which ConfigSelectionListener sets. Other positions
        // are reset to transparent because a recycled view may still carry a highlight.
        view.setBackgroundColor( selectedIndex == i ? fragment.getResources().getColor(R.color.blue_light) : Color.TRANSPARENT );

        ShapeEnumUnicode shape = (ShapeEnumUnicode) getItem(i);
        // A copy is made so that setting the shape changes only this preview's options and not the
        // fragment's live maskOptions.
        final MaskOptions newOptions = fragment.maskOptions.copy();
        newOptions.setShape(shape);
        if ( fragment.bitmapCache.get(newOptions.getTag()) == null ) {
            // The task's constructor clears the image and retags the view, so only this task's
            // result lands in it.
            ThumbnailTask task = new ThumbnailTask(fragment, imageView, newOptions);
            task.execute();
        } else {
            imageView.setImageBitmap( fragment.bitmapCache.get(newOptions.getTag()) );
        }
        return view;
    }

    public void setSelectedIndex(int i) {
        selectedIndex = i;
    }
}
