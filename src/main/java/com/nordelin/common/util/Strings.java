/*
 * Null-tolerant string checks and parsers for offset strings, either absolute clock times or
 * percentages, matched after trimming.
 */
package com.nordelin.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Strings {
    /**
     * Hours, minutes and seconds take two digits each, with an optional dot and exactly three
     * millisecond digits; group 5 holds the milliseconds.
     */
    private static final Pattern ABSOLUTE = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2})(\\.(\\d{3}))?");
    /**
     * One to three digits, an optional fraction, then a percent sign; the value is not bounded, so
     * "250%" matches.
     */
    private static final Pattern PERCENTAGE = Pattern.compile("\\d{1,3}(\\.\\d+)?%");

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * An offset written HH:MM:SS or HH:MM:SS.mmm, in milliseconds.
     */
    public static int parseAbsoluteOffset(String offset) {
        // Null becomes an empty string, so it fails the match and throws IllegalArgumentException.
        Matcher m = ABSOLUTE.matcher(offset == null ? "" : offset.trim());
        if (!m.matches()) {
            throw new IllegalArgumentException("Not an absolute offset: " + offset);
        }
        int millis = m.group(5) == null ? 0 : Integer.parseInt(m.group(5));
        // "00:01:30.250" gives ((0*60+1)*60+30)*1000+250 = 90250. Minutes and seconds are not
        // range checked, so "00:99:00" gives 5940000.
        return ((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 60 + Integer.parseInt(m.group(3))) * 1000 + millis;
    }

    public static boolean isAbsoluteTracker(String offset) {
        return offset != null && ABSOLUTE.matcher(offset.trim()).matches();
    }

    public static boolean isPercentageTracker(String offset) {
        return offset != null && PERCENTAGE.matcher(offset.trim()).matches();
    }
}
