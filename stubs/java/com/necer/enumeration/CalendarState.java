// Stand-in for NCalendar (com.necer is not served on Maven Central): only the members this app calls.
package com.necer.enumeration;

/** How the calendar is folded: one week row, the month grid, or the month grid with tall rows. */
public enum CalendarState {
    WEEK, MONTH, MONTH_STRETCH
}
