package com.telvatia;

import java.util.Date;

/**
 * Callbacks from the main screen's dialogs and lists to the activity that hosts them.
 */
public interface Updatable {
    void onUpdateSort(int sort);

    void onUpdateView(int view);

    void onUpdateDate(Date date);

    void onWebViewClosed();

    void onViewGameDetails(int gameIndex);
}
