/*
 * Row model for the stat type list: a label, whether the row is the current choice, and the
 * reverse flag that makes the adapter use the descending colour and the upward arrow.
 */
package com.telvatia.ui.webview;

public class StatTypeItem {

    private String name;
    private boolean selected;
    private boolean reverse;

    public StatTypeItem(String name, boolean selected, boolean reverse) {
        this.name = name;
        this.selected = selected;
        this.reverse = reverse;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isReverse() {
        return reverse;
    }

}
