/*
 * Tests the favourites filter end to end. Filters are parsed from JSON with initFilter and written
 * back with serializeFilter. isFavorite matches games against countries, leagues, the "Other"
 * league and tournaments. updateFilter rebuilds the filter from the checked state of the country
 * list given to setCountryLeagues. Entries are built with Gson from the same short JSON the app
 * uses.
 */
package com.telvatia.model.favorite;

import static com.telvatia.model.GameTest.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;

/** The favourites filter: reading, writing, matching games and building it from the list. */
public class FavoriteTest {

    private static CountryLeague entry(String json) {
        return new Gson().fromJson(json, CountryLeague.class);
    }

    private static Favorite favorite(String filter) {
        Favorite favorite = new Favorite();
        favorite.initFilter(filter);
        return favorite;
    }

    @Test
    public void initFilterReadsWhatSerializeFilterWrites() {
        // Empty, null, malformed or non-array input all leave no filter.
        assertFalse(favorite("").hasFilter());
        assertFalse(favorite(null).hasFilter());
        assertFalse(favorite("{not json").hasFilter());
        assertFalse(favorite("{\"id\": 1}").hasFilter());

        // Filters are keyed by country id, so the second entry for id 1 replaces the first: 2
        // filters, with league 12 only.
        Favorite duplicates = favorite("[{\"id\": 1, \"lg\": [11]}, {\"id\": 1, \"lg\": [12]}, {\"id\": 901}]");
        assertEquals(2, duplicates.getFilters().size());
        assertTrue(duplicates.getFilters().get(1).containsLeague(12));
        assertFalse(duplicates.getFilters().get(1).containsLeague(11));

        // Serialising and parsing back keeps the leagues and the tournament flag; a favourite
        // without a filter serialises to "".
        Favorite copy = favorite(duplicates.serializeFilter());
        assertEquals(Arrays.asList(12), copy.getFilters().get(1).getLg());
        assertTrue(copy.getFilters().get(901).isTournament());
        assertEquals("", new Favorite().serializeFilter());
    }

    @Test
    public void isFavoriteMatchesCountriesLeaguesOtherAndTournaments() {
        Favorite favorite = favorite("[{\"id\": 1, \"lg\": []}, {\"id\": 2, \"lg\": [21, 100]}, {\"id\": 901}]");
        assertTrue(favorite.isFavorite(game("cid: 1, tid: 12, lid: 2")));
        assertTrue(favorite.isFavorite(game("cid: 2, tid: 21, lid: 1")));
        assertFalse(favorite.isFavorite(game("cid: 2, tid: 22, lid: 2")));
        assertTrue(favorite.isFavorite(game("cid: 2, tid: 25, lid: 100")));
        assertFalse(favorite.isFavorite(game("cid: 3, tid: 31, lid: 1")));
        // An international game (cid 0) matches the tournament by its ftd 901, not by its tid 901.
        assertTrue(favorite.isFavorite(game("cid: 0, tid: 5, ftd: 901")));
        assertFalse(favorite.isFavorite(game("cid: 0, tid: 901, ftd: 5")));
        // A favourite without a filter matches every game.
        assertTrue(new Favorite().isFavorite(game("cid: 3")));
    }

    /**
     * Gives the list tournament first and countries unsorted, so the tests can check the order
     * setCountryLeagues produces.
     */
    private static Favorite withList(String filter) {
        Favorite favorite = favorite(filter);
        favorite.setOtherStrings("Other", "cups");
        favorite.setCountryLeagues(Arrays.asList(
                entry("{id: 901, name: 'Champions League'}"),
                entry("{id: 2, name: 'Spain', leagues: [{id: 21, name: 'La Liga'}, {id: 22, name: 'Segunda'}]}"),
                entry("{id: 1, name: 'England', leagues: [{id: 11, name: 'Premier League'}]}")));
        return favorite;
    }

    @Test
    public void theListPutsCountriesFirstAddsOtherAndUpdateFilterDropsAllOrNone() {
        Favorite favorite = withList(null);
        // Countries come first by name (England at 0, Spain at 1); index 2 is an empty entry
        // before the tournament at 3.
        assertEquals("England", favorite.getCountryLeague(0).getName());
        assertTrue(favorite.getCountryLeague(2).isEmpty());
        // Each country gains an "Other" league at the end, with id 100 and its two strings joined
        // by "|".
        assertEquals(Arrays.asList("La Liga", "Segunda", "Other|cups"), favorite.getLeaguesNames(1));
        assertEquals(100, favorite.getCountryLeague(1).getLeague(2).getId());

        // With everything checked, updateFilter gives no filter at all, meaning every game.
        favorite.updateFilter();
        assertNull(favorite.getFilters());
        // Unchecking La Liga leaves Spain with 22 and 100, while England and the tournament stay
        // whole: 3 filters.
        favorite.getCountryLeague(1).getLeague(0).setChecked(false);
        favorite.updateFilter();
        assertEquals(Arrays.asList(22, 100), favorite.getFilters().get(2).getLg());
        assertEquals(3, favorite.getFilters().size());
        // Clearing everything also yields no filter, and the list is checked again, as England
        // shows.
        favorite.clearAll();
        favorite.updateFilter();
        assertNull(favorite.getFilters());
        assertTrue(favorite.getCountryLeague(0).isChecked());

        // Only Spain's "Other" and the tournament are chosen, so Spain holds only id 100 (cups
        // only) and 901 stays a tournament: 2 filters.
        favorite.clearAll();
        favorite.getCountryLeague(1).setChecked(true);
        favorite.getCountryLeague(1).getLeague(2).setChecked(true);
        favorite.getCountryLeague(3).toggleChecked();
        favorite.updateFilter();
        assertEquals(2, favorite.getFilters().size());
        assertTrue(favorite.getFilters().get(2).hasCupsOnly());
        assertTrue(favorite.getFilters().get(901).isTournament());

        // A saved filter checks its entries again when the list comes.
        Favorite again = withList(favorite.serializeFilter());
        // England is not in the saved filter, Spain's "Other" at index 2 is checked and La Liga is
        // not; an out-of-range country gives false.
        assertFalse(again.getCountryLeague(0).isChecked());
        assertTrue(again.isLeagueChecked(1, 2));
        assertFalse(again.isLeagueChecked(1, 0));
        assertFalse(again.isLeagueChecked(9, 0));
    }

    @Test
    public void countryToggleOtherAndAllSelectedOrCleared() {
        // addOther appends a third league after 21 and 22.
        CountryLeague spain = entry("{id: 2, name: 'Spain', leagues: [{id: 21}, {id: 22}]}");
        spain.addOther(100, "Other", "cups");
        assertEquals(3, spain.getLeagues().size());
        // toggleChecked returns the new state: from none it checks all; from a partial selection
        // it clears all.
        assertTrue(spain.toggleChecked());
        assertTrue(spain.isAllSelected());
        spain.getLeague(0).setChecked(false);
        assertFalse(spain.isAllSelected());
        assertFalse(spain.isAllCleared());
        assertFalse(spain.toggleChecked());
        assertTrue(spain.isAllCleared());
        // With only Segunda checked, the Filter built from the country lists just 22.
        assertEquals(Arrays.asList(22), new Filter(checkOne(spain)).getLg());

        // A tournament has no leagues, so addOther leaves the list null and it counts as both all
        // selected and all cleared.
        CountryLeague cup = entry("{id: 901}");
        cup.addOther(100, "Other", "cups");
        assertNull(cup.getLeagues());
        assertTrue(cup.isAllSelected() && cup.isAllCleared());
        // A filter that also holds a normal league besides 100 is not cups only.
        assertFalse(new Filter(entry("{id: 3, leagues: [{id: 100}, {id: 31}]}")).hasCupsOnly());
    }

    private static CountryLeague checkOne(CountryLeague country) {
        // Checks the second league only; the country must already hold at least two leagues.
        country.getLeague(1).setChecked(true);
        return country;
    }
}
