/*
 * Parses fixed-width day-month-year strings into calendars, truncates calendars or dates to local
 * midnight or to the first of the month, and upper-cases a string's first character. The calendar
 * truncators change and return the passed object, while the Date variants copy into a fresh
 * default-zone calendar first.
 */
package com.telvatia.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Utils {

    public static GregorianCalendar parseDate(String value)
    {
        // Assumes one separator character between fields and no time part.
        return parseDate(value, true, false);
    }

    public static GregorianCalendar parseDate(String value, boolean hasDates, boolean hasTime)
    {
        int day;
        int month;
        int year;
        int hour = 0;
        int minute = 0;

        try
        {
            day = Integer.parseInt(value.substring(0, 2));
            // With hasDates true, one extra character is skipped before each field, so
            // "25.12.2023" gives day 0-2, month 3-5 and year 6-10; with false, "25122023" uses
            // 0-2, 2-4 and 4-8.
            month = Integer.parseInt(value.substring(2 + (hasDates ? 1 : 0), 4 + (hasDates ? 1 : 0))) - 1;
            year = Integer.parseInt(value.substring(4 + (hasDates ? 2 : 0), 8 + (hasDates ? 2 : 0)));

            if (hasTime)
            {
                // Time follows the year after one more skipped character, so "25.12.2023 14:30"
                // gives hour 11-13 and minute 14-16.
                hour = Integer.parseInt(value.substring(8 + (hasDates ? 3 : 0), 10 + (hasDates ? 3 : 0)));
                minute = Integer.parseInt(value.substring(10 + (hasDates ? 4 : 0), 12 + (hasDates ? 4 : 0)));
            }

            GregorianCalendar result = new GregorianCalendar(year, month, day, hour, minute);

            // The lenient calendar rolls out-of-range fields forward: "31022023" builds February
            // 31, which becomes March 3, so the month check rejects it.
            if ( (result.get(Calendar.YEAR) != year) || (result.get(Calendar.MONTH) != month) || (result.get(Calendar.DAY_OF_MONTH) != day)
                    || (result.get(Calendar.HOUR_OF_DAY) != hour) || (result.get(Calendar.MINUTE) != minute) )
            {
                throw new IllegalArgumentException("Parsed values do not match build values!");
            }

            return result;
        }
        catch (Exception ex)
        {
            // Short input, null, non-digits and the mismatch above all surface as this one
            // exception type.
            throw new IllegalArgumentException("Cannot parse date!", ex);
        }
    }

    public static GregorianCalendar resetCalendar(GregorianCalendar calendar)
    {
        if (calendar != null)
        {
            // Null passes through unchanged.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }

        return calendar;
    }

    public static GregorianCalendar resetCalendarToMonth(GregorianCalendar calendar)
    {
        if (calendar != null)
        {
            // Time is cleared before the day is set, giving the first of the month at midnight.
            resetCalendar(calendar);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }

        return calendar;
    }

    public static Date resetDate(Date date)
    {
        if (date == null)
        {
            return null;
        }

        // The default time zone decides which midnight is used.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        return resetCalendar(calendar).getTime();
    }

    public static Date resetDateToMonth(Date date)
    {
        if (date == null)
        {
            return null;
        }

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        return resetCalendarToMonth(calendar).getTime();
    }

    public static String capitalizeFirst(String string)
    {

        if ((string != null) && (! string.isEmpty())) {
            if (string.length() == 1)
            {
                // Uses the default locale, so results can differ by locale.
                string = string.toUpperCase(Locale.getDefault());
            }
            else {
                string = string.substring(0, 1).toUpperCase(Locale.getDefault()) + string.substring(1);
            }
        }

        return string;
    }
}
