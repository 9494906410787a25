/*
 * Tests the standings list order, the filter id choice and StandingItem's row kinds.
 * setCountryLeagues reorders entries so that countries, those with a league list, come first by
 * name and tournaments follow. The StandingItem checks tie each constructor to one kind of row.
 */
package com.telvatia.model.standing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.telvatia.ui.standing.StandingItem;

import org.junit.Test;

import java.util.Arrays;

/** The standings order, the filter id and the kinds of standings row. */
public class StandingRulesTest {

    private static CountryLeague entry(String json) {
        return new Gson().fromJson(json, CountryLeague.class);
    }

    @Test
    public void countriesByNameThenTournamentsBySortOrderAndName() {
        Standing standing = new Standing();
        // Entries with a league list count as countries; the rest, with a sortOrder, count as
        // tournaments.
        standing.setCountryLeagues(Arrays.asList(
                entry("{name: 'Europa League', sortOrder: 2}"),
                entry("{name: 'Spain', leagues: []}"),
                entry("{name: 'Conference League', sortOrder: 2}"),
                entry("{name: 'Champions League', sortOrder: 1}"),
                entry("{name: 'england', leagues: []}")));
        StringBuilder names = new StringBuilder();
        for (CountryLeague countryLeague : standing.getCountryLeagues()) {
            names.append(countryLeague.getName()).append(';');
        }
        // Countries sort by name ignoring case (england before Spain); tournaments follow by
        // sortOrder and then name, Conference before Europa at order 2.
        assertEquals("england;Spain;Champions League;Conference League;Europa League;", names.toString());
    }

    @Test
    public void filterIdTakesTopIdBeforeId() {
        assertEquals(12, entry("{id: 12}").getFilterId());
        // topId, when present, replaces id as the filter id.
        assertEquals(5, entry("{id: 12, topId: 5}").getFilterId());
    }

    @Test
    public void rowKinds() {
        // The boolean constructor gives a country delimiter without a link, the empty-string one a
        // league delimiter, and the no-argument one the international delimiter.
        StandingItem countryDelimiter = new StandingItem(true);
        assertTrue(countryDelimiter.isDelimiter());
        assertFalse(countryDelimiter.hasLink());

        StandingItem leagueDelimiter = new StandingItem("");
        assertTrue(leagueDelimiter.isLeagueDelimiter());
        assertFalse(leagueDelimiter.isDelimiter());

        assertTrue(new StandingItem().isInternationalDelimiter());

        // The five-argument constructor with false gives a league row that has a link; with true
        // it gives a country row with leagues.
        StandingItem league = new StandingItem("Premier League", null, "england/premier-league", null, false);
        assertTrue(league.isLeague());
        assertTrue(league.hasLink());

        StandingItem country = new StandingItem("England", "ENG", "england", "c_en", true);
        assertFalse(country.isLeague() || country.isLeagueDelimiter() || country.isInternationalDelimiter());
        assertTrue(country.hasLeagues());
    }
}
