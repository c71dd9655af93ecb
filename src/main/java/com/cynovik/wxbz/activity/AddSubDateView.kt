/*
 * Shows the add/subtract-date panel and passes the selected date string to the calendar's
 * H9SjYĘH9SjYǪĘ.
 */
package com.cynovik.wxbz.activity

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.necer.calendar.NCalendar
import com.cynovik.wxbz.R

/**
 * 显示加减日期视图，并把所选日期交给日历
 */
suspend fun addSubDateView(activity: ComposingStickDetailTabActivity,dateSel: String) {
	activity.findViewById<ConstraintLayout>(R.id.viewAddSubDate).visibility = View.VISIBLE
	val calendar = activity.findViewById<NCalendar>(R.id.viewCalendar)
	// The safe call skips passing the date if no calendar view is found.
	calendar?.H9SjYĘH9SjYǪĘ(
		dateSel
	)
}
