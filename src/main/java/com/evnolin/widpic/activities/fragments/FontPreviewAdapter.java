/*
 * Lists one preview per WidgetFreeTextFontsEnum value, each showing the fragment's current mask
 * options with that font applied. Previews are looked up in the fragment's bitmap cache under the
 * options' tag, and a miss starts a ThumbnailTask for that item's view. The list stays empty until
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
import com.evnolin.widpic.themeing.WidgetFreeTextFontsEnum;

class FontPreviewAdapter extends BaseAdapter {
    final ConfigWidgetLookFragment fragment;
    FontPreviewAdapter( ConfigWidgetLookFragment fragment ) { this.fragment = fragment; }

    private int selectedIndex = 0;

    public int getCount() {
        // The count is zero until MainBitmapTask stores the sample bitmap, because every thumbnail
        // is rendered from it.
        return fragment.sampleBitmap == null ? 0 : WidgetFreeTextFontsEnum.values().length;
    }

    public Object getItem(int i) {
        return WidgetFreeTextFontsEnum.values()[i];
    }

    public long getItemId(int i) {
        // Ids are hashes of each font's text.
        return WidgetFreeTextFontsEnum.values()[i].toString().hashCode();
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

        // Only selectedIndex, set by ConfigSelectionListener, is highlighted. The other positions
        // are reset to transparent because recycled views may still carry a highlight.
        view.setBackgroundColor( selectedIndex == i ? fragment.getResources().getColor(R.color.blue_light) : Color.TRANSPARENT );

        WidgetFreeTextFontsEnum font = (WidgetFreeTextFontsEnum) getItem(i);
        // A copy is made so that setting the font changes only this preview's options and not the
        // fragment's live maskOptions.
        final MaskOptions newOptions = fragment.maskOptions.copy();
        newOptions.setFont(font);
        if ( fragment.bitmapCache.get(newOptions.getTag()) == null ) {
            // The task's constructor clears the image and retags the view with this preview's tag,
            // so only this task's result is shown in it.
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
