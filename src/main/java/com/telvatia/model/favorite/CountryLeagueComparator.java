/*
 * Orders favorite entries with all countries before all tournaments, and by name within each
 * group. Names are compared with the default locale's Collator, or case-insensitively with String
 * if getting one throws.
 */
package com.telvatia.model.favorite;

import java.text.Collator;
import java.util.Comparator;

public class CountryLeagueComparator implements Comparator<CountryLeague> {

    private Collator collator;

    public CountryLeagueComparator() {
        try {
            collator = Collator.getInstance();
        } catch (Exception ignore) { }
    }

    @Override
    public int compare(CountryLeague a, CountryLeague b) {
        // Zemlje idu na prvom mesto, turniri/kupovi posle njih
        if (a.isCountry() && b.isTournament()) {
            // A negative result puts a before b, so a country sorts ahead of a tournament.
            return -1;
        } else if (a.isTournament() && b.isCountry()) {
            return 1;
        }

        // Poredim nazive
        return compareStrings(a.getName(), b.getName());
    }

    private int compareStrings(String a, String b) {
        if (collator == null) {
            // Alternativa ako Collator nije dostupan
            return a.compareToIgnoreCase(b);
        } else {
            return collator.compare(a, b);
        }
    }

}
