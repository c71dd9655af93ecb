/*
 * Lays out five wheels. The first three show a provider's years, months and days and are kept
 * linked: picking a year refills the month and day wheels at their first items, and picking a
 * month refills the day wheel. Until setData or setDataSet is called, the fills and the date part
 * of setDefaultValue do nothing. The hour and minute wheels are filled once at construction and do
 * not depend on the provider.
 */
package com.cynovik.wxbz.view.lunarcalender

import android.content.Context
import android.util.AttributeSet
import com.cynovik.wxbz.entity.LunarCalendarModel
import com.github.gzuliyujiang.wheelpicker.widget.BaseWheelLayout
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView

/**
 * Five linked wheels for a lunar date and a clock time: lunar year, month and day (from a
 * [LunarCalenderProvider]: choosing a year refills the months and days, choosing a month refills
 * the days), then hours "0点"…"23点" and minutes "0分"…"59分".
 */
class LunarCalenderWheelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseWheelLayout(context, attrs) {

    val firstWheelView: WheelView = addWheel(WheelView(context))
    val secondWheelView: WheelView = addWheel(WheelView(context))
    val thirdWheelView: WheelView = addWheel(WheelView(context))
    val fourthWheelView: WheelView = addWheel(WheelView(context))
    val fifthWheelView: WheelView = addWheel(WheelView(context))

    private var provider: LunarCalenderProvider? = null

    init {
        fourthWheelView.setData((0..23).map { "${it}点" })
        fifthWheelView.setData((0..59).map { "${it}分" })
        firstWheelView.setOnWheelChangedListener(object : SelectedListener() {
            override fun onWheelSelected(view: WheelView, position: Int) {
                // Any change of year starts again at the first month and day, even when the old
                // month also exists in the new year.
                fillMonths(0)
                fillDays(0)
            }
        })
        secondWheelView.setOnWheelChangedListener(object : SelectedListener() {
            override fun onWheelSelected(view: WheelView, position: Int) {
                fillDays(0)
            }
        })
    }

    override fun provideWheelViews(): List<WheelView> =
        listOf(firstWheelView, secondWheelView, thirdWheelView, fourthWheelView, fifthWheelView)

    fun setData(provider: LunarCalenderProvider) {
        this.provider = provider
        firstWheelView.setData(provider.provideFirstData())
        firstWheelView.setDefaultPosition(0)
        fillMonths(0)
        fillDays(0)
    }

    fun setDataSet(list: List<LunarCalendarModel>) {
        setData(LunarCalenderProvider(list))
    }

    /** Selects the year, month and day matching the texts, and the hour and minute items. */
    fun setDefaultValue(year: String, month: String, day: String, hour: String, minute: String) {
        val p = provider
        if (p != null) {
            firstWheelView.setDefaultPosition(p.findFirstIndex(year))
            // The year index is read back from the wheel rather than taken from findFirstIndex, so
            // months and days are looked up under the year the wheel actually shows.
            val yearIndex = firstWheelView.currentPosition
            fillMonths(p.findSecondIndex(yearIndex, month))
            // This must run after fillMonths, because the day lookup uses the month wheel's new
            // position.
            fillDays(p.findThirdIndex(yearIndex, secondWheelView.currentPosition, day))
        }
        fourthWheelView.setDefaultValue(hour)
        fifthWheelView.setDefaultValue(minute)
    }

    /**
     * Reads the year wheel's current position, so the year must be selected before this runs.
     */
    private fun fillMonths(position: Int) {
        val p = provider ?: return
        secondWheelView.setData(p.linkageSecondData(firstWheelView.currentPosition))
        secondWheelView.setDefaultPosition(position)
    }

    /**
     * Depends on both the year and month wheels, so it must run after fillMonths whenever the year
     * changes.
     */
    private fun fillDays(position: Int) {
        val p = provider ?: return
        thirdWheelView.setData(p.linkageThirdData(firstWheelView.currentPosition, secondWheelView.currentPosition))
        thirdWheelView.setDefaultPosition(position)
    }

    /**
     * Gives empty bodies to the other callbacks, so each listener above only has to handle a
     * selection.
     */
    private abstract class SelectedListener : OnWheelChangedListener {
        override fun onWheelScrolled(view: WheelView, offset: Int) {}
        override fun onWheelScrollStateChanged(view: WheelView, state: Int) {}
        override fun onWheelLoopFinished(view: WheelView) {}
    }
}
