package common.calendar.listener;

import com.necer.enumeration.DateChangeBehavior;

import org.threeten.bp.LocalDate;

/**
 * 日期变化监听，每次切换会走
 */

public interface OnDateChangedListener {

    /**
     * 日期变化
     */
    void onDateChanged(int year, int month, LocalDate currentDate, DateChangeBehavior dateChangeBehavior);

}
