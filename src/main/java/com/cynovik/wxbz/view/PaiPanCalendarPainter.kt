package com.cynovik.wxbz.view

import android.content.Context
import com.necer.calendar.NCalendar
import com.necer.painter.CalendarPainter

/**
 * Painter of the chart screen's day calendar (加减日时): each day cell shows the same solar date,
 * lunar date or festival, day 干支 and holiday mark as the perpetual calendar.
 */
class PaiPanCalendarPainter(context: Context, calendar: NCalendar) :
    CalendarPainter by PerpetualCalendarPainter(context, calendar)
