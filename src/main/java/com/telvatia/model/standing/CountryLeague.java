/*
 * Holds one entry of a standings list: a country when it has a league list, otherwise a
 * tournament, with link, zone code and sort order data. The standings comparator orders
 * tournaments by sortOrder and breaks ties by name. getFilterId gives the id to filter on.
 */
package com.telvatia.model.standing;

import java.util.List;

public class CountryLeague {

    private int id;
    private String name;
    private String code;
    private String imageFlag;
    private List<League> leagues;

    /**
     * 0 means unset, and getFilterId then falls back to id.
     */
    private int topId;
    private String link;
    private String zoneCode;

    /**
     * Compared only between two tournaments; countries are ordered by name alone.
     */
    private int sortOrder;

    public League getLeague(int position) {
        try {
            // Out-of-range positions give null instead of throwing.
            return leagues.get(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public int getFilterId() {
        // e.g. id 12 with topId 0 gives 12, with topId 40 gives 40.
        return topId == 0 ? id : topId;
    }

    public boolean isCountry() {
        return leagues != null;
    }

    public boolean isTournament() {
        return leagues == null;
    }

    public boolean isEmpty() {
        // An entry still holding the default id 0 counts as blank.
        return id == 0;
    }

    public boolean hasLeagues() { return leagues != null && !leagues.isEmpty(); }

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

    public int getTopId() {
        return topId;
    }

    public void setTopId(int topId) {
        this.topId = topId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

}
