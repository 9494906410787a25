/*
 * Callbacks that the web view dialogs fire with a picked date or list position before they close.
 */
package com.telvatia.ui.webview;

import java.util.Date;

public interface UpdateListener {
    void onUpdateDate(Date date);

    void onUpdateStatType(int index);

    void onUpdateFormType(int index);
}
