/*
 * Holds one selectable entry of a favorites list: a country when it has a league list, otherwise a
 * tournament, with its own checked flag. The entry's check and each league's check are separate
 * state. toggleChecked, selectAll and clearAll push one choice down to every league, while
 * isAllSelected and isAllCleared read the league checks back. An id of 0 marks a blank entry.
 */
package com.telvatia.model.favorite;

import java.util.List;

public class CountryLeague {

    private int id;
    private String name;
    private String code;
    private String imageFlag;
    /**
     * null means a tournament (see isCountry and isTournament); an empty list still counts as a
     * country.
     */
    private List<League> leagues;

    private boolean checked;

    public void addOther(int id, String title, String description) {
        // Only entries that already hold leagues get the extra one, so tournaments and countries
        // with an empty list stay unchanged.
        if (leagues == null || leagues.isEmpty()) {
            return;
        }

        League other = new League();
        other.setId(id);
        other.setName(title);
        other.setDescription(description);
        leagues.add(other);
    }

    public League getLeague(int position) {
        try {
            // Out-of-range positions, including negative ones, give null instead of throwing.
            return leagues.get(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public boolean toggleChecked() {
        // The assignment flips checked first and the if tests the new value, so turning on checks
        // every league and turning off clears them all.
        if (checked = !checked) {
            selectAll();
        } else {
            clearAll();
        }

        return checked;
    }

    public void clearAll() {
        if (leagues != null) {
            for (League league : leagues) {
                league.setChecked(false);
            }
        }
    }

    public void selectAll() {
        if (leagues != null) {
            for (League league : leagues) {
                league.setChecked(true);
            }
        }
    }

    /**
     * With a null or empty league list, both isAllSelected and isAllCleared return true.
     */
    public boolean isAllSelected() {
        if (leagues != null) {
            for (League league : leagues) {
                if (!league.isChecked()) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean isAllCleared() {
        if (leagues != null) {
            for (League league : leagues) {
                if (league.isChecked()) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCountry() {
        return leagues != null;
    }

    public boolean isTournament() {
        return leagues == null;
    }

    /**
     * An entry still holding the default id 0 counts as blank.
     */
    public boolean isEmpty() {
        return id == 0;
    }

    public boolean hasLeagues() {
        return leagues != null && !leagues.isEmpty();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImageFlag() {
        return imageFlag;
    }

    public void setImageFlag(String imageFlag) {
        this.imageFlag = imageFlag;
    }

    public List<League> getLeagues() {
        return leagues;
    }

    public void setLeagues(List<League> leagues) {
        this.leagues = leagues;
    }

}
