/*
 * Checks the static lookups of FormType, StatType and OddsFormat by position, code string, id
 * string or country code. Every lookup that finds no match falls back to that enum's default
 * instead of failing.
 */
package com.telvatia.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Enum lookups by ordinal, id and code, with their defaults. */
public class LookupsTest {

    @Test
    public void formAndStatTypes() {
        // Code lookup is case-sensitive: "L" gives LOSSES, but "l" and null both fall back to
        // WINS.
        assertEquals(FormType.GOALS_CONCEDED, FormType.get(4));
        assertEquals(FormType.WINS, FormType.get(5));
        assertEquals(FormType.LOSSES, FormType.get("L"));
        assertEquals(FormType.WINS, FormType.get("l"));
        assertEquals(FormType.WINS, FormType.get(null));

        // An out-of-range index such as -1 and an unmatched name such as "Draws" fall back to
        // LEAGUE; names use the lowercase hyphenated form.
        assertEquals(StatType.BTS, StatType.get(9));
        assertEquals(StatType.LEAGUE, StatType.get(-1));
        assertEquals(StatType.AVERAGE_GOALS, StatType.get("average-goals"));
        assertEquals(StatType.LEAGUE, StatType.get("Draws"));
    }

    @Test
    public void oddsFormats() {
        assertEquals(OddsFormat.AMERICAN, OddsFormat.get(3));
        assertEquals(OddsFormat.DECIMAL, OddsFormat.get(0));
        // Only "US" among the country codes checked gives American; "GB" and null give decimal.
        assertEquals(OddsFormat.AMERICAN, OddsFormat.getByCc("US"));
        assertEquals(OddsFormat.DECIMAL, OddsFormat.getByCc("GB"));
        assertEquals(OddsFormat.DECIMAL, OddsFormat.getByCc(null));
        assertEquals(OddsFormat.FRACTIONAL, OddsFormat.getByCode("FRA"));
        assertEquals(OddsFormat.DECIMAL, OddsFormat.getByCode("x"));
        // getById takes the id as a string; a non-number or null falls back to decimal.
        assertEquals(OddsFormat.FRACTIONAL, OddsFormat.getById("2"));
        assertEquals(OddsFormat.DECIMAL, OddsFormat.getById("x"));
        assertEquals(OddsFormat.DECIMAL, OddsFormat.getById(null));
    }
}
