/*
 * Keeps the user's favorite countries and tournaments and decides whether a game passes them.
 * setCountryLeagues sorts the entries, inserts a blank separator, adds an extra league to each
 * country and restores checks from the current filters. updateFilter turns the checks back into an
 * id-keyed map of Filter objects, which serializeFilter and initFilter convert to and from a JSON
 * array with Gson. isFavorite reads only that map, so changed checks take effect after
 * updateFilter. setOtherStrings must come before setCountryLeagues for the extra league to get its
 * texts.
 */
package com.telvatia.model.favorite;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telvatia.model.Game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Favorite {

    /**
     * Filteri selektovanih zemalja/turnira po njihovom ID-u.
     * null ako nista nije filtrirano.
     */
    private Map<Integer, Filter> filters;

    /**
     * After setCountryLeagues this is a sorted unmodifiable list, and adding or removing entries
     * throws.
     */
    private List<CountryLeague> countryLeagues = new ArrayList<>();

    private String otherTitle;
    private String otherDescription;

    public boolean isFavorite(Game game) {
        // No filter means every game is a favorite.
        if (!hasFilter()) {
            return true;
        }

        // Zemlje
        if (game.isCountryGame()) {
            Filter filter = filters.get(game.getCid());
            if (filter == null) {
                return false;
            }

            // An empty league list means the whole country was chosen; otherwise the game's filter
            // id must be stored, e.g. lg [100] passes only games with filter id 100.
            return filter.isEmpty() || filter.containsLeague(game.getFilterId());
        }

        // Turniri
        return filters.get(game.getFilterId()) != null;
    }

    public boolean hasFilter() {
        return filters != null && !filters.isEmpty();
    }

    public void setOtherStrings(String otherTitle, String otherDescription) {
        this.otherTitle = otherTitle;
        this.otherDescription = otherDescription;
    }

    /**
     * Selected u filters, unselected u ne filters
     */
    public void updateFilter() {
        // Ako je sve ili nista selektovano, filter se ne koristi
        if (isAllCleared() || isAllSelected()) {
            // Checking everything keeps the list in step with a null filter, which lets every game
            // through.
            selectAll();

            filters = null;
            return;
        }

        Map<Integer, Filter> tmp = new HashMap<>();

        for (CountryLeague cl : countryLeagues) {
            // Prazan blok (id 0) se preskace
            if (!cl.isEmpty() && cl.isChecked()) {
                // Unchecked entries get no Filter, so their games fail isFavorite.
                Filter filter = new Filter(cl);
                tmp.put(filter.getId(), filter);
            }
        }

        // Callers of getFilters receive this map, and it rejects changes.
        filters = Collections.unmodifiableMap(tmp);
    }

    public void initFilter(String strFilter) {
        if (strFilter == null || strFilter.isEmpty()) {
            filters = null;
            return;
        }

        try {
            Gson gson = new GsonBuilder().create();
            // Expects a JSON array of objects with id and lg fields, the shape serializeFilter
            // writes.
            Filter[] sf = gson.fromJson(strFilter, Filter[].class);

            Map<Integer, Filter> tmp = new HashMap<>();
            for (Filter filter : sf) {
                // A repeated id keeps the last entry.
                tmp.put(filter.getId(), filter);
            }

            filters = Collections.unmodifiableMap(tmp);

        } catch (Exception e) {
            // Any parse failure drops all filters, so every game then counts as favorite.
            filters = null;
        }
    }

    public String serializeFilter() {
        if (filters == null || filters.isEmpty()) {
            // initFilter reads an empty string back as no filter.
            return "";
        }

        Gson gson = new GsonBuilder().create();
        return gson.toJson(filters.values());
    }

    public boolean hasCountryLeagues() {
        return countryLeagues != null && !countryLeagues.isEmpty();
    }

    public List<CountryLeague> getCountryLeagues() {
        return countryLeagues;
    }

    public void setCountryLeagues(List<CountryLeague> countryLeagues) {
        this.countryLeagues = new ArrayList<>(countryLeagues);
        Collections.sort(this.countryLeagues, new CountryLeagueComparator());

        // Prazan blok ispred prvog turnira; ima id 0, nece biti u filter listi
        int size = this.countryLeagues.size();
        for (int i = 0; i < size; i++) {
            CountryLeague league = this.countryLeagues.get(i);
            // Countries sort first, so the blank lands right before the first tournament; with no
            // tournaments none is added, and break stops after one insert.
            if (league.isTournament()) {
                this.countryLeagues.add(i, new CountryLeague());
                break;
            }
        }

        // Svaka zemlja dobija "Other" ligu sa lgId 100
        for (CountryLeague league : this.countryLeagues) {
            // addOther skips entries without leagues, so only countries gain league id 100; the
            // blank entry is skipped too.
            league.addOther(100, otherTitle, otherDescription);
        }

        if (filters == null || filters.isEmpty()) {
            // Without filters every entry starts checked.
            selectAll();

        } else {
            // Ukoliko vec ima filtere
            for (CountryLeague cl : this.countryLeagues) {
                // Entries are looked up by their own id, the key updateFilter stored; checks are
                // only set here, so entries missing from the filters keep their incoming state.
                Filter filter = filters.get(cl.getId());
                if (filter != null) {
                    cl.setChecked(true);

                    if (cl.isCountry()) {
                        for (League league : cl.getLeagues()) {
                            if (filter.containsLeague(league.getId())) {
                                league.setChecked(true);
                            }
                        }
                    }
                }
            }
        }

        this.countryLeagues = Collections.unmodifiableList(this.countryLeagues);
    }

    public boolean isLeagueChecked(int position, int lgPosition) {
        try {
            CountryLeague cl = countryLeagues.get(position);
            // Checked zemlja bez checked liga znaci da su sve lige checked
            if (cl.isChecked() && cl.isAllCleared()) {
                return true;
            }

            // Either position out of range gives false.
            return cl.getLeagues().get(lgPosition).isChecked();

        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }

    public CountryLeague getCountryLeague(int position) {
        try {
            return countryLeagues.get(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public List<String> getLeaguesNames(int position) {
        try {
            CountryLeague league = countryLeagues.get(position);
            if (league.hasLeagues()) {
                // One spare slot; each title is the name, or name|description when a description
                // exists.
                List<String> list = new ArrayList<>(league.getLeagues().size() + 1);
                for (League l : league.getLeagues()) {
                    String title = l.getName();
                    if (l.hasDescription()) {
                        title += "|" + l.getDescription();
                    }

                    list.add(title);
                }

                return list;
            }

        } catch (IndexOutOfBoundsException ignore) { }

        return Collections.emptyList();
    }

    public void selectAll() {
        for (CountryLeague cl : countryLeagues) {
            // Blank entries are never checked, so they never become filters.
            if (!cl.isEmpty()) {
                cl.setChecked(true);
                cl.selectAll();
            }
        }
    }

    public void clearAll() {
        for (CountryLeague cl : countryLeagues) {
            if (!cl.isEmpty()) {
                cl.setChecked(false);
                cl.clearAll();
            }
        }
    }

    public Map<Integer, Filter> getFilters() {
        return filters;
    }

    private boolean isAllSelected() {
        for (CountryLeague cl : countryLeagues) {
            if (cl.isEmpty()) {
                continue;
            }

            // Moraju prekontrolisati zemlje checkirane kao i turnire
            if (!cl.isChecked() || !(cl.isAllSelected() || cl.isAllCleared())) {
                return false;
            }
        }

        return true;
    }

    private boolean isAllCleared() {
        for (CountryLeague cl : countryLeagues) {
            if (cl.isEmpty()) {
                continue;
            }

            // Moraju prekontrolisati zemlje cleared kao i turnire
            if (cl.isChecked()) {
                return false;
            }
        }

        return true;
    }

}
