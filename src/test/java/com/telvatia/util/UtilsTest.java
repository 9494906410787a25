/*
 * Checks that Utils.parseDate reads dotted dates, dates with a time and digit-only forms, and
 * throws IllegalArgumentException for impossible, short, non-numeric or null input.
 */
package com.telvatia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.GregorianCalendar;

public class UtilsTest {

    @Test
    public void parseDateWithAndWithoutSeparatorsAndTime() {
        // Calendar months count from 0, so 01.09.2017 is month 8.
        assertEquals(new GregorianCalendar(2017, 8, 1), Utils.parseDate("01.09.2017"));
        assertEquals(new GregorianCalendar(2023, 11, 25, 14, 30), Utils.parseDate("25.12.2023 14:30", true, true));
        // With separators off, 251220231430 reads as day 25, month 12, year 2023, 14:30.
        assertEquals(new GregorianCalendar(2023, 11, 25, 14, 30), Utils.parseDate("251220231430", false, true));
    }

    @Test
    public void parseDateRejectsImpossibleShortAndMissingDates() {
        // February 31 is rejected rather than rolled into March.
        assertThrows(IllegalArgumentException.class, () -> Utils.parseDate("31.02.2023"));
        assertThrows(IllegalArgumentException.class, () -> Utils.parseDate("25.12.23"));
        assertThrows(IllegalArgumentException.class, () -> Utils.parseDate("aa.12.2023"));
        assertThrows(IllegalArgumentException.class, () -> Utils.parseDate(null));
    }
}
