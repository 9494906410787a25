/*
 * Holds the standings entries as one sorted, read-only list. setCountryLeagues copies the given
 * list, sorts it with countries first and tournaments by sortOrder then name, and wraps it
 * unmodifiable. getCountryLeague returns null for any position outside the list.
 */
package com.telvatia.model.standing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Standing {

    private List<CountryLeague> countryLeagues = new ArrayList<>();

    public List<CountryLeague> getCountryLeagues() {
        return countryLeagues;
    }

    public void setCountryLeagues(List<CountryLeague> countryLeagues) {
        this.countryLeagues = new ArrayList<>(countryLeagues);
        Collections.sort(this.countryLeagues, new CountryLeagueComparator());
        this.countryLeagues = Collections.unmodifiableList(this.countryLeagues);
    }

    public boolean hasCountryLeagues() {
        return countryLeagues != null && !countryLeagues.isEmpty();
    }

    public CountryLeague getCountryLeague(int position) {
        try {
            return countryLeagues.get(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

}
