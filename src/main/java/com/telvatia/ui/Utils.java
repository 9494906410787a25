/*
 * Formats numbers for the game rows in Locale.ROOT, turning any non-positive value into NO_DATA.
 */
package com.telvatia.ui;

import java.util.Locale;

public class Utils {

    public static final String NO_DATA = "-";

    @SuppressWarnings("SameParameterValue")
    public static String formatPercent(int value) {
        if (value > 0) {
            return String.format(Locale.ROOT, "%d", value);
        } else {
            return NO_DATA;
        }
    }

    /**
     * Prints two decimals, so 1.5 gives 1.50.
     */
    @SuppressWarnings({"SameParameterValue", "WeakerAccess"})
    public static String formatOdd(float value) {
        if (value > 0) {
            return String.format(Locale.ROOT, "%1$.2f", value);
        } else {
            return NO_DATA;
        }
    }
}
