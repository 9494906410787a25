/*
 * Hosts the favorite list in its own inflated layout and forwards each row click position to the
 * Updatable caller, which toggles the item and redraws. The caller must be set through this
 * setArguments overload before any click, or onListItemClick fails on null.
 */
package com.telvatia.ui.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.telvatia.R;

public class FavoriteFragment extends ListFragment {
    public static final String FAVORITE_FRAGMENT_TAG = "com.telvatia.ui.favorite.FavoriteFragment";

    private Updatable caller;

    public void setArguments(Updatable caller) {
        this.caller = caller;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.favorite_list, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Retaining is requested once state is saved. The fragment manager then keeps this object
        // with its fields, instead of creating a new one.
        super.onSaveInstanceState(outState);
        // Keep this instance across configuration changes
        setRetainInstance(true);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        caller.onFavoriteClicked(position);
    }
}
