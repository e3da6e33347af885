/*
 * Feeds the frame gallery with one item per WidgetBackgroundEnum value, showing the value's text,
 * a frame around the selected entry and a preview bitmap. Previews are looked up in the fragment's
 * bitmap cache, keyed by the value's text. On a miss a BackgroundBitmapTask renders the preview in
 * the background and fills the view later, while a hit is shown at once.
 */
package com.evnolin.widpic.activities.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnolin.widpic.R;
import com.evnolin.widpic.themeing.WidgetBackgroundEnum;

class BackgroundAdapter  extends BaseAdapter {
    final ConfigWidgetLookFragment fragment;
    BackgroundAdapter( ConfigWidgetLookFragment fragment ) { this.fragment = fragment; }

    public int getCount() { return WidgetBackgroundEnum.values().length; }

    public Object getItem( int i ) { return WidgetBackgroundEnum.values()[i]; }
    /**
     * Ids are the enum ordinals, which match the positions because items are listed in values()
     * order.
     */
    public long getItemId(int i) { return (long) WidgetBackgroundEnum.values()[i].ordinal(); }

    /**
     * Inflated item views are reused through a ViewHolder stored as the view's tag, so child
     * lookups happen once per inflated view rather than on every bind.
     */
    public View getView(int position, View view, ViewGroup group) {
        ViewHolder holder;
        if(view == null) {
            view = createItemView(group);
            holder = new ViewHolder( this, view );
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        WidgetBackgroundEnum backgrounditem = (WidgetBackgroundEnum) getItem(position);
        holder.textView.setText( backgrounditem.toString() );
        // Only the position equal to fragment.selectedBackgroundIndex gets the frame drawable.
        // Resource 0 removes any frame a recycled view kept from an earlier item.
        holder.imageView.setBackgroundResource(fragment.selectedBackgroundIndex == position ? R.drawable.bframe : 0);

        Bitmap bitmap = fragment.bitmapCache.get(backgrounditem.toString());
        if ( bitmap == null ) {
            // The image is cleared so a recycled view does not show the previous item's preview
            // while the task renders this one.
            holder.imageView.setImageBitmap(null);
            BackgroundBitmapTask task = new BackgroundBitmapTask(fragment, holder.imageView,  backgrounditem.toString(), backgrounditem);
            task.execute(null, null);
        } else {
            // Tagged as a task would, so an older task for this view no longer matches.
            holder.imageView.setTag(backgrounditem.toString());
            holder.imageView.setImageBitmap(bitmap);
        }
        return view;
    }

    private View createItemView( ViewGroup viewGroup ) {
        return fragment.getLayoutInflater( fragment.getArguments() ).inflate(R.layout.fragment_widgetlook_galitem, viewGroup, false);
    }

}
