/*
 * Contract for a calendar controller that can be refreshed and can report its current
 * CalendarState.
 */
package common.calendar.core;

import com.necer.enumeration.CalendarState;

public interface CalendarController {


    void refresh();


    /**
     * 返回当前日历状态
     *
     * @return 当前日历状态
     */
    CalendarState getCalendarState();


}
