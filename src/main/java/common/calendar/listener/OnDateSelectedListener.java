/*
 * Callback that receives a selected date as a threeten LocalDate.
 */
package common.calendar.listener;

import org.threeten.bp.LocalDate;

/**
 * 日期选中监听
 */

public interface OnDateSelectedListener {

    void onDateSelected(LocalDate date);
}
