package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * Click listener for calendar layout click (show date picker)
 */
class CalendarLayoutClickListener(
    private val clickedView: View,
    private val minClickDelay: Long,
    private val calendarFragment: PersonalCalendarFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = getLastClickTime(clickedView)
        // The debounce runs before the feature check, so even a gated click restarts the wait.
        if (currentTime - lastClickTime <= minClickDelay && clickedView !is Checkable) return
        setLastClickTime(clickedView, currentTime)
        
        // With the personal calendar feature off, the click calls updateVipTips instead of
        // showing the date picker.
        if (!FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_PERSON_CALENDER)) {
            calendarFragment.updateVipTips()
            return
        }
        calendarFragment.showDatePicker()
    }
}
