// Stand-in for NCalendar (com.necer is not served on Maven Central): only the members this app calls.
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.threeten.bp.LocalDate;

import java.util.List;

/** Draws one date cell into {@code rectF}; the calendar picks the method by the kind of date. */
public interface CalendarPainter {

    /** Today, when it lies on the shown page and in the date interval. */
    void onDrawToday(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> checkedDateList);

    /** A date of the shown month (or week) in the date interval. */
    void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> checkedDateList);

    /** A date of the previous or next month that fills the month grid. */
    void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> checkedDateList);

    /** A date outside the date interval. */
    void onDrawDisableDate(Canvas canvas, RectF rectF, LocalDate localDate);
}
