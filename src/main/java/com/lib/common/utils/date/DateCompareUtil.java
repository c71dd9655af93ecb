package com.lib.common.utils.date;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeParseException;

/** Compares a stored date-time text with a calendar date, by day. */
public final class DateCompareUtil {

    private DateCompareUtil() {
    }

    /**
     * Compares the date part of [dateTime] ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm") with [date]:
     * positive when date is before it, 0 on the same day, negative when date is after it (also when
     * dateTime is empty or not a date, so no limit applies).
     */
    public static int compareTo(String dateTime, LocalDate date) {
        if (dateTime == null) return -1;
        String text = dateTime.trim();
        int space = text.indexOf(' ');
        if (space >= 0) text = text.substring(0, space);
        if (text.isEmpty()) return -1;
        try {
            return Integer.signum(LocalDate.parse(text).compareTo(date));
        } catch (DateTimeParseException e) {
            return -1;
        }
    }
}
