package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import com.cynovik.wxbz.activity.SelectComposingStickCaseActivity
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * Click listener for selecting case (composing stick case)
 */
class CalendarSelectCaseListener(
    private val clickedView: View,
    private val minClickDelay: Long,
    private val calendarFragment: PersonalCalendarFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = getLastClickTime(clickedView)
        // The debounce runs before the feature check, so a gated click still records its time.
        if (currentTime - lastClickTime <= minClickDelay && clickedView !is Checkable) return
        setLastClickTime(clickedView, currentTime)
        
        // With the personal calendar feature off, updateVipTips runs and the case selection
        // screen is not opened.
        if (!FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_PERSON_CALENDER)) {
            calendarFragment.updateVipTips()
            return
        }
        val context = calendarFragment.mContext
        SelectComposingStickCaseActivity.start(context, 2)
    }
}
