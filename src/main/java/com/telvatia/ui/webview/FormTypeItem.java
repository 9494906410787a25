/*
 * Row model for the form type list: a label, whether the row is the current choice, and the flag
 * that picks which colour and arrow pair the adapter draws for it.
 */
package com.telvatia.ui.webview;

public class FormTypeItem {

    private String name;
    private boolean selected;
    private boolean top;

    public FormTypeItem(String name, boolean selected, boolean top) {
        this.name = name;
        this.selected = selected;
        this.top = top;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isTop() {
        return top;
    }

}
