package common.calendar.listener;

import com.necer.enumeration.DateChangeBehavior;

import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * 区间变化监听，每次切换只会在一个方向有一个变化，不会同时进行
 *
 */

public interface OnRangeChangedListener {

    /**
     * 区间变化，每次切换只会在一个方向有一个变化，不会同时进行
     *
     * @param year                当前年
     * @param month               当前月
     * @param firstDate           当前页第一个日期
     * @param lastDate            当前页最后一个日期
     */
    void onRangeChanged(int year, int month, List<LocalDate> firstDate, List<LocalDate> lastDate, DateChangeBehavior dateChangeBehavior);
}
