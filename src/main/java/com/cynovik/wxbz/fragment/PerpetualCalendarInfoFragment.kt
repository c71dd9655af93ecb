/*
 * Drives a month calendar and a day summary from one selectedDate. lazyLoad converts the starting
 * date from the arguments, falling back to today, then sets the painter, the check mode, the
 * change listener and the allowed range, and attaches throttled handlers for previous month, next
 * month, today and the day detail. After setup, the calendar's change callback is the one place
 * that updates selectedDate, and each change refreshes the summary through showDay, which reads
 * lunar data from lunar-java's Solar.
 */
package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.common.base.ResourceLookup.click.lastClickTime
import app.main.module.util.DateUtil
import com.app.common.base.BaseFragment
import com.necer.calendar.NCalendar
import com.necer.enumeration.CheckModel
import com.nlf.calendar.Solar
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.PerpetualCalendarDateDetailActivity
import com.cynovik.wxbz.view.PerpetualCalendarPainter
import org.threeten.bp.LocalDate

/**
 * 万年历 tab: a month calendar (solar day, lunar day or festival, day 干支, holidays) with the
 * chosen day's lunar date, 干支 and 宜/忌 below it; the day block opens the full almanac of that
 * day ([PerpetualCalendarDateDetailActivity]).
 */
@SuppressLint("SetTextI18n")
class PerpetualCalendarInfoFragment : BaseFragment() {

    companion object {
        /** [currentDate] as "yyyy年MM月dd日": the day selected first. */
        fun newInstance(currentDate: String): PerpetualCalendarInfoFragment {
            return PerpetualCalendarInfoFragment().apply {
                arguments = Bundle().apply { putString("key_date", currentDate) }
            }
        }
    }

    private val displayFormat = "yyyy年MM月dd日"
    private var selectedDate: LocalDate = LocalDate.now()

    override fun getLayoutId(): Int = R.layout.fragment_perpetual_calendar_info

    override fun lazyLoad() {
        // A missing argument becomes an empty string rather than null before conversion.
        val argument = arguments?.getString("key_date") ?: ""
        // Turns the yyyy年MM月dd日 display text into yyyy-MM-dd, the ISO form LocalDate.parse reads.
        val initial = DateUtil.convertDateFormat(argument, displayFormat, "yyyy-MM-dd")
        // Any text LocalDate.parse rejects leaves the start at today instead of crashing the tab.
        selectedDate = runCatching { LocalDate.parse(initial) }.getOrDefault(LocalDate.now())

        val calendar = requireView().findViewById<NCalendar>(R.id.viewCalendar)
        calendar.setCalendarPainter(PerpetualCalendarPainter(requireContext(), calendar))
        calendar.setCheckMode(CheckModel.SINGLE_DEFAULT_CHECKED)
        // localDate is nullable here; only a non-null date moves the selection and refreshes the
        // day block.
        calendar.setOnCalendarChangedListener { _, _, localDate, _ ->
            if (localDate != null) {
                selectedDate = localDate
                showDay(localDate)
            }
        }
        // Bounds the calendar to the range in these literals and opens it on selectedDate;
        // LocalDate.toString yields the same yyyy-MM-dd form as the literals.
        calendar.setDateInterval("1901-02-01", "2099-12-31", selectedDate.toString())

        // Month steps count from the selected day, and minusMonths and plusMonths clamp to the
        // target month's length, so stepping from the 31st into a 30-day month lands on the 30th.
        requireView().findViewById<View>(R.id.ivLastMonth).throttle {
            calendar.jumpDate(selectedDate.minusMonths(1).toString())
        }
        requireView().findViewById<View>(R.id.ivNextMonth).throttle {
            calendar.jumpDate(selectedDate.plusMonths(1).toString())
        }
        requireView().findViewById<View>(R.id.tvBackToday).throttle {
            calendar.jumpDate(LocalDate.now().toString())
        }
        // Hands over the selected day in the display format, the reverse of the conversion at the
        // start of lazyLoad.
        requireView().findViewById<View>(R.id.viewDayDetail).throttle {
            PerpetualCalendarDateDetailActivity.start(
                requireContext(),
                DateUtil.convertDateFormat(selectedDate.toString(), "yyyy-MM-dd", displayFormat)
            )
        }
        // Fills the day block for the starting date directly rather than relying on the change
        // listener.
        showDay(selectedDate)
    }

    /** Fills the month title and the day block from lunar-java. */
    private fun showDay(date: LocalDate) {
        // Returns quietly when the view is gone, so a late calendar callback does not touch a
        // destroyed layout.
        val root = view ?: return
        // monthValue is 1-based, the month numbering Solar.fromYmd takes.
        val lunar = Solar.fromYmd(date.year, date.monthValue, date.dayOfMonth).lunar
        root.findViewById<TextView>(R.id.tvCurrentMonth).text = "${date.year}年${date.monthValue}月"
        root.findViewById<TextView>(R.id.tvLunarDate).text =
            "农历${lunar.monthInChinese}月${lunar.dayInChinese}  ${lunar.yearShengXiao}年"
        root.findViewById<TextView>(R.id.tvGanZhi).text =
            "${lunar.yearInGanZhi}年 ${lunar.monthInGanZhi}月 ${lunar.dayInGanZhi}日"
        // An empty 宜 list shows 诸事不宜 and an empty 忌 list shows 无, so neither line is left blank.
        root.findViewById<TextView>(R.id.tvSuitable).text = lunar.dayYi.joinToString(" ").ifEmpty { "诸事不宜" }
        root.findViewById<TextView>(R.id.tvAvoid).text = lunar.dayJi.joinToString(" ").ifEmpty { "无" }
    }

    /**
     * Drops a click within 400 ms of the last accepted one on the same view, kept in
     * lastClickTime; Checkable views pass. If a click at 0 ms is accepted, one at 300 ms is
     * dropped and one at 450 ms runs.
     */
    private fun View.throttle(block: () -> Unit) {
        setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > 400L || this is Checkable) {
                lastClickTime = now
                block()
            }
        }
    }
}
