/*
 * Read-only row model for the sort dialog: a label, whether it is the current sort, and its
 * direction.
 */
package com.telvatia.ui.sort;

public class SortItem {
    private String name;
    private boolean selected;
    private boolean ascending;

    public SortItem(String name, boolean selected, boolean ascending) {
        this.name = name;
        this.selected = selected;
        this.ascending = ascending;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isAscending() {
        return ascending;
    }
}
