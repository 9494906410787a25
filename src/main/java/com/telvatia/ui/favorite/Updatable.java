/*
 * Callbacks a host activity implements; LeaguesFragment calls onUpdateList after saving league
 * choices.
 */
package com.telvatia.ui.favorite;

public interface Updatable {
    void onUpdateList();
    void onFavoriteClicked(int country);
}
