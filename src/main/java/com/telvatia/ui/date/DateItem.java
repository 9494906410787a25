/*
 * Holds one row of the date list: the date plus the today, allowed and selected flags.
 * DateFragment fixes these values at construction, and afterwards they are only read.
 */
package com.telvatia.ui.date;

import java.util.Date;

public class DateItem {
    private Date date;
    private boolean today;
    private boolean allowed;
    private boolean selected;

    public DateItem(Date date, boolean today, boolean allowed, boolean selected) {
        this.date = date;
        this.today = today;
        this.allowed = allowed;
        this.selected = selected;
    }

    public Date getDate() {
        return date;
    }

    public boolean isToday() {
        return today;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public boolean isSelected() {
        return selected;
    }
}
