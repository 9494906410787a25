/*
 * Pairs the name of one view type with whether it is the currently selected one; both are fixed
 * once constructed.
 */
package com.telvatia.ui.view;

/**
 * One row of the view-type list.
 */
public class ViewItem {

    private String name;
    private boolean selected;

    public ViewItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

}
