/*
 * Contract for list entries: a display title and whether the entry is currently selected.
 */
package com.evnolin.widpic.ui.widget.list;

public interface ListItem {
    public String getTitle();
    public boolean isSelected();
}
