/*
 * Handles item selections in the fragment's two choosers. For the shape chooser, maskActive tells
 * which items it holds: 1 means shapes and 2 means fonts. The choice is recorded both in the
 * adapter, for highlighting, and in maskOptions, and then a ThumbnailTask re-renders the main
 * preview. For the frame chooser, the chosen background is rendered into the background view, and
 * the adapter is refreshed so the selection frame moves.
 */
package com.evnolin.widpic.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.evnolin.widpic.themeing.ShapeEnumUnicode;
import com.evnolin.widpic.themeing.WidgetBackgroundEnum;
import com.evnolin.widpic.themeing.WidgetFreeTextFontsEnum;

class ConfigSelectionListener implements AdapterView.OnItemSelectedListener {

    final ConfigWidgetLookFragment fragment;
    ConfigSelectionListener( ConfigWidgetLookFragment fragment ) { this.fragment = fragment; }

    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if ( adapterView.equals(fragment.shapeChooser) ) {
                if (fragment.maskActive == 1) {
                    ShapeEnumUnicode selected = (ShapeEnumUnicode) fragment.shapeAdapter.getItem(i);
                    fragment.shapeAdapter.setSelectedIndex(i);
                    fragment.maskOptions.setShape(selected);
                } else if (fragment.maskActive == 2) {
                    WidgetFreeTextFontsEnum selected = (WidgetFreeTextFontsEnum) fragment.fontAdapter.getItem(i);
                    fragment.fontAdapter.setSelectedIndex(i);
                    fragment.maskOptions.setFont(selected);
                }
                // This re-render also runs when maskActive is neither 1 nor 2, in which case it
                // uses the unchanged options.
                ThumbnailTask task = new ThumbnailTask(fragment, fragment.imageView, fragment.maskOptions);
                task.execute();
            } else if ( adapterView.equals(fragment.frameChooser) ) {
                // The index is stored before notifyDataSetChanged, because
                // BackgroundAdapter.getView reads it to decide which item gets the frame.
                fragment.selectedBackgroundIndex = i;
                BackgroundAdapter adapter = (BackgroundAdapter) adapterView.getAdapter();
                WidgetBackgroundEnum selected = (WidgetBackgroundEnum) adapter.getItem(i);
                BackgroundBitmapTask bkgTask = new BackgroundBitmapTask(fragment, fragment.backgroundView,  selected.toString(), selected);
                bkgTask.execute(null, null);
                adapter.notifyDataSetChanged();
            }
        }
    public void onNothingSelected(AdapterView<?> adapterView) { }
}
