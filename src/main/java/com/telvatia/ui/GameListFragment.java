/*
 * List screen for the 1X2 rows: it inflates games_fragment and forwards row clicks, by position,
 * to the Updatable set through setArguments.
 */
package com.telvatia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.telvatia.R;
import com.telvatia.Updatable;

/**
 * Displays the list of games
 *
 */
public class GameListFragment extends ListFragment {

    public static final String GAME_LIST_FRAGMENT_TAG = GameListFragment.class.getName();

    private Updatable caller;

    /**
     * Overload taking the callback, not a Bundle; it must run before any click, since
     * onListItemClick calls caller unchecked.
     */
    public void setArguments(Updatable caller) {
        this.caller = caller;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.games_fragment, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps this instance across configuration changes, so caller stays set.
        setRetainInstance(true);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        caller.onViewGameDetails(position);
    }
}
