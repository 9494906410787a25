/*
 * Carries the text and check state that one league row of the dialog draws, all given to the
 * constructor.
 */
package com.telvatia.ui.favorite;

/**
 * One row of the leagues dialog. Only checked changes, through toggleChecked.
 */
public class LeaguesItem {
    private String name;
    private String description;
    private boolean checked;

    public LeaguesItem(String name, String description, boolean checked) {
        this.name = name;
        this.description = description;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isChecked() {
        return checked;
    }

    public void toggleChecked() {
        // Flips the state in place, so two calls in a row restore it; nothing else is told of the
        // change.
        checked = !checked;
    }
}
