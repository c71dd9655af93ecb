package common.calendar.listener;

import com.necer.enumeration.CalendarState;

/**
 * 切换状态
 *
 */

public interface OnCalendarStateChangeListener {

    /**
     * 日历状态切换
     *
     * @param state
     */
    void onStateChanged(CalendarState state);
}
