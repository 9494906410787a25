/*
 * Stores one saved favorite as an id plus, for countries, the chosen league ids; tournaments leave
 * the list null. The constructor copies checks from a CountryLeague, and Gson fills the same two
 * fields when reading saved JSON.
 */
package com.telvatia.model.favorite;

import java.util.ArrayList;
import java.util.List;

public class Filter {

    private int id;
    private List<Integer> lg;

    public Filter(CountryLeague league) {
        id = league.getId();
        if (league.isCountry()) {
            lg = new ArrayList<>(league.getLeagues().size());
            // A fully selected country keeps an empty list, meaning every league; e.g. leagues 1,
            // 2 and 100 all checked give [].
            if (!league.isAllSelected()) {
                for (League l : league.getLeagues()) {
                    if (l.isChecked()) {
                        lg.add(l.getId());
                    }
                }
            }
        }
    }

    public boolean hasCupsOnly() {
        // True only for a country whose sole chosen league has id 100.
        return lg != null && lg.size() == 1 && lg.get(0) == 100;
    }

    public boolean containsLeague(int leagueId) {
        return lg != null && lg.contains(leagueId);
    }

    public boolean hasLeagues() {
        return lg != null && !lg.isEmpty();
    }

    public boolean isEmpty() {
        return lg != null && lg.isEmpty();
    }

    public boolean isCountry() {
        return lg != null;
    }

    public boolean isTournament() {
        return lg == null;
    }

    public int getId() {
        return id;
    }

    public List<Integer> getLg() {
        return lg;
    }

}
