/*
 * Backs an Android list with ListItem entries and reports selection to a listener as rows are
 * drawn. getView checks each row; the first selected item it meets becomes the pending item and
 * its title goes to the listener. Later selections are ignored until updateItems clears the
 * pending item. Subclasses supply the row views through createItemView.
 */
package com.evnolin.widpic.ui.widget.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class SelectableListAdapter extends BaseAdapter {

    /**
     * Held weakly so the adapter does not keep the listener alive; once it is collected,
     * selections are still recorded as pending but no longer reported.
     */
    private WeakReference<SelectionListener> listenerRef = null;
    /**
     * Set by the first selected row drawn and cleared only by updateItems; while set, selectItem
     * does nothing.
     */
    private ListItem pendingItem = null;
    protected List<ListItem> items = null;
    private boolean replaceAll = false;

    public SelectableListAdapter(SelectionListener listener) {
        super();

        listenerRef = new WeakReference<SelectionListener>(listener);
        items = new ArrayList<ListItem>();
    }

    public boolean isItemSelected(int position) {
        return items.get(position).isSelected();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Selection is detected only when the row is rendered, so a selected item that is never
        // drawn is never reported.
        if (isItemSelected(i)) {
            selectItem((ListItem)getItem(i));
        }
        return createItemView(i, view, viewGroup);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    protected void selectItem(ListItem item) {
        boolean isPending = pendingItem != null ? true : false;

        if (!isPending) {
            pendingItem = item;
            SelectionListener listener = listenerRef.get();
            if (listener != null) {
                listener.onItemSelected(pendingItem.getTitle());
            }
        }
    }

    /**
     * Once set, nothing in this class resets the flag, so every later updateItems merges.
     */
    public void enableReplacement() {
        this.replaceAll = true;
    }

    public abstract View createItemView(int i, View view, ViewGroup viewGroup);

    public void updateItems(List<ListItem> updatedList) {
        // update the adapter's items only when an item is pending, the list is
        // empty or replacement was enabled
        if (pendingItem != null || items.size() == 0 || replaceAll) {
            // drop the pending item
            items.remove(pendingItem);
            // Example: items [A, B] with B pending, updated list [B, C]; B is removed, then B and
            // C are appended, giving [A, B, C] with B moved to the end.
            pendingItem = null;

            // take all the items we need to add, and add only new ones
            for (ListItem item : updatedList) {
                if (!items.contains(item)) {
                    items.add(item);
                }
            }

            // notify all the observers about the current configuration
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the caller's list itself, so later updateItems calls add to and remove from that same
     * list; the pending item is left as it was.
     */
    public void setItems(List<ListItem> itemsList) {
        items = itemsList;
        notifyDataSetChanged();
    }
}
