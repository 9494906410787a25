/*
 * Shows the leagues of one favorite country as a checkable list in a dialog, and writes the
 * choices back to the shared favorites model when the dialog closes. onCreateView reads the
 * country index from the arguments and builds one LeaguesItem per league name, holding its stored
 * checked state, for a LeaguesAdapter. Taps only toggle these items. onDismiss then folds them
 * into the CountryLeague at that index and asks the host activity, through Updatable, to refresh
 * its list.
 */
package com.telvatia.ui.favorite;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvatia.R;
import com.telvatia.model.GameMapper;
import com.telvatia.model.favorite.CountryLeague;
import com.telvatia.model.favorite.League;

import java.util.ArrayList;
import java.util.List;

public class LeaguesFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    public static final String SELECTED_POSITION = "LeaguesFragment.selectedPosition";
    /**
     * Index of the country in the favorites model, default 0. Both building the list and saving on
     * dismiss use it, so they address the same CountryLeague.
     */
    private int position;

    private LeaguesAdapter adapter;
    /**
     * Working copy of the check states, one per league in the model's league order. The model is
     * untouched until onDismiss.
     */
    private List<LeaguesItem> leaguesItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        position = getArguments().getInt(SELECTED_POSITION, 0);
        List<String> strings = GameMapper.getInstance().getFavorite().getLeaguesNames(position);
        leaguesItems = new ArrayList<>(strings.size());
        for (int i = 0; i < strings.size(); i++) {
            String text = strings.get(i);
            String subText = "";
            // A name holding a pipe is split into a label and a bracketed subtitle: "Name|Tag"
            // becomes "Name" and "(Tag)". Any parts after a second pipe are dropped.
            if (text.contains("|")) {
                String[] s = text.split("\\|");
                text = s[0];
                subText = "(" + s[1] + ")";
            }
            boolean checked = GameMapper.getInstance().getFavorite().isLeagueChecked(position, i);
            LeaguesItem leaguesItem = new LeaguesItem(text, subText, checked);
            leaguesItems.add(leaguesItem);
        }

        View view = inflater.inflate(R.layout.favorite_leagues_fragment, container);

        TextView title = view.findViewById(R.id.favoriteLeaguesTitle);
        CountryLeague countryLeague = GameMapper.getInstance().getFavorite().getCountryLeague(position);
        if (countryLeague != null) {
            title.setText(countryLeague.getName());
        }

        // The title bar must be dropped here, because a window feature can only be requested
        // before the dialog's content is set.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        ListView listView = view.findViewById(R.id.favoriteLeaguesList);
        adapter = new LeaguesAdapter(getActivity(), R.layout.favorite_leagues_item, leaguesItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // This runs after super.onStart, once the dialog window exists. It gives the window a
        // fixed width from resources and a height that wraps the list. The transparent background
        // lets only the layout's own drawing show.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.sd_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        CountryLeague countryLeague = GameMapper.getInstance().getFavorite().getCountryLeague(position);
        if (countryLeague != null) {
            // Three cases. If none is checked, the whole country is unchecked; if all are checked,
            // it is checked; both cases go through clearAll instead of per-league flags. An empty
            // list counts as all cleared, since isAllCleared is tested first.
            if (isAllCleared()) {
                countryLeague.setChecked(false);
                countryLeague.clearAll();
            } else if (isAllSelected()) {
                countryLeague.setChecked(true);
                countryLeague.clearAll();
            } else {
                countryLeague.setChecked(true);
                // Mixed choice: item i is copied to league i, which holds because the items were
                // built in the model's league order. For example, [on, off, on] leaves the country
                // checked, leagues 0 and 2 checked and league 1 unchecked.
                for (int i = 0; i < leaguesItems.size(); i++) {
                    League league = countryLeague.getLeague(i);
                    if (league != null) {
                        league.setChecked(leaguesItems.get(i).isChecked());
                    }
                }
            }
        }
        Activity activity = getActivity();
        // The host activity must implement this package's Updatable, or the cast throws.
        if (activity != null) {
            ((Updatable) activity).onUpdateList();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Only the local item flips here; the redraw shows it, and saving waits for onDismiss.
        this.leaguesItems.get(index).toggleChecked();
        this.adapter.notifyDataSetChanged();
    }

    private boolean isAllCleared() {
        for (LeaguesItem item : leaguesItems) {
            if (item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    private boolean isAllSelected() {
        for (LeaguesItem item : leaguesItems) {
            if (!item.isChecked()) {
                return false;
            }
        }
        return true;
    }
}
