package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import com.necer.calendar.NCalendar
import com.cynovik.wxbz.R
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import app.main.module.util.DateUtil
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * Click listener that jumps the calendar to today's date
 */
class CalendarDateSelectListener(
    private val clickedView: View,
    private val minClickDelay: Long,
    private val calendarFragment: PersonalCalendarFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = getLastClickTime(clickedView)
        // Clicks within minClickDelay of the last accepted one are ignored, unless the view is
        // Checkable.
        if (currentTime - lastClickTime <= minClickDelay && clickedView !is Checkable) return
        setLastClickTime(clickedView, currentTime)
        
        // With the personal calendar feature off, the click only calls updateVipTips and the
        // calendar is left alone.
        if (!FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_PERSON_CALENDER)) {
            calendarFragment.updateVipTips()
            return
        }
        val calendarView = calendarFragment.requireView().findViewById<NCalendar>(R.id.viewPersonCalendar)
        // Today's date is formatted as yyyy-MM-dd, the pattern also used for the upper bound in
        // applyCalendarSelection.
        calendarView.H9SjYĘH9SjYǪĘ(DateUtil.formatWithPattern("yyyy-MM-dd"))
    }
}
