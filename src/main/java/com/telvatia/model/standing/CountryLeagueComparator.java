package com.telvatia.model.standing;

import java.text.Collator;
import java.util.Comparator;

/**
 * Countries come first, sorted by name. Tournaments follow in ascending sortOrder, with ties
 * broken by name.
 */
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
            return -1;
        } else if (a.isTournament() && b.isCountry()) {
            return 1;
        }

        // Oba su turniri
        if (a.isTournament() && b.isTournament()) {
            // sortOrder values must stay close enough for their difference to fit in an int.
            // Otherwise the sign of the result is wrong.
            int diff = a.getSortOrder() - b.getSortOrder();
            if (diff != 0) {
                // Ako ima razliku vracamo nju, u suprotnom poredimo nazive
                return diff;
            }
        }

        // Poredim nazive
        return compareStrings(a.getName(), b.getName());
    }

    /**
     * Names must be non-null. Without a Collator, the comparison is case-insensitive.
     */
    private int compareStrings(String a, String b) {
        if (collator == null) {
            // Alternativa ako Collator nije dostupan
            return a.compareToIgnoreCase(b);
        } else {
            return collator.compare(a, b);
        }
    }

}
