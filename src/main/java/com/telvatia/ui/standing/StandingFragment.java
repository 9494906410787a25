/*
 * Shows the standings list in a ListFragment with its own layout, and forwards each row click
 * position to the Updatable set through setArguments.
 */
package com.telvatia.ui.standing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.telvatia.R;

public class StandingFragment extends ListFragment {

    public static final String STANDING_FRAGMENT_TAG = "com.telvatia.ui.standing.StandingFragment";

    private Updatable caller;

    /**
     * Overload that keeps the callback in a field rather than a Bundle. It must be called before
     * any row click.
     */
    public void setArguments(Updatable caller) {
        this.caller = caller;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.standing_list, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Retains this instance, with its callback, across configuration changes once state has
        // been saved.
        setRetainInstance(true);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        caller.onStandingClicked(position);
    }
}
