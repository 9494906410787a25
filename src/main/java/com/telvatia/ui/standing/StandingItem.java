/*
 * Describes one list row whose kind follows from which fields are set. The boolean constructor
 * makes a delimiter, the String constructor with an empty name makes a league delimiter, and the
 * no-argument constructor makes the international title. The full constructor makes a country,
 * international or league entry.
 */
package com.telvatia.ui.standing;

public class StandingItem {

    private String name;
    private String code;
    private String link;
    private String imageFlag;
    private boolean leagues;
    private boolean delimiter;

    public StandingItem(boolean delimiter) {
        this.delimiter = delimiter;
    }

    public StandingItem(String name) {
        this.name = name;
    }

    public StandingItem(String name, String code, String link, String imageFlag, boolean leagues) {
        this.name = name;
        this.code = code;
        this.link = link;
        this.imageFlag = imageFlag;
        this.leagues = leagues;
    }

    public StandingItem() {
    }

    /**
     * A league row has a name but neither code nor flag. This also holds for the league delimiter,
     * so isLeagueDelimiter has to be tested first.
     */
    public boolean isLeague() {
        return name != null && code == null && imageFlag == null;
    }

    /**
     * Also true for delimiter rows, whose name is null, so isDelimiter must be checked before
     * this.
     */
    public boolean isInternationalDelimiter() {
        return name == null;
    }

    public boolean isLeagueDelimiter() {
        return name != null && name.isEmpty();
    }

    public boolean isDelimiter() {
        return delimiter;
    }

    public boolean hasLink() {
        return link != null && !link.isEmpty();
    }

    public boolean hasLeagues() {
        return leagues;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageFlag() {
        return imageFlag;
    }

    public void setImageFlag(String imageFlag) {
        this.imageFlag = imageFlag;
    }

    public void setLeagues(boolean leagues) {
        this.leagues = leagues;
    }
}
