package com.evnolin.widpic.ui.widget.list;

/**
 * Receives the title of the selected item, not its position.
 */
public interface SelectionListener {
    public void onItemSelected(String itemName);
}
