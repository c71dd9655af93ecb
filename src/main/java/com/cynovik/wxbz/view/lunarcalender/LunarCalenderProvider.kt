package com.cynovik.wxbz.view.lunarcalender

import com.cynovik.wxbz.entity.LunarCalendarModel
import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider

/**
 * Lunar year → month → day data for [LunarCalenderWheelLayout]: the years are the list given,
 * each year's children are its months and each month's children its days. Values are matched by
 * the item itself or by its lunarValue text.
 */
class LunarCalenderProvider(private val data: List<LunarCalendarModel>) : LinkageProvider {

    override fun firstLevelVisible(): Boolean = true

    override fun thirdLevelVisible(): Boolean = true

    override fun provideFirstData(): List<LunarCalendarModel> = data

    override fun linkageSecondData(firstIndex: Int): List<LunarCalendarModel> =
        data.getOrNull(firstIndex)?.children ?: emptyList()

    override fun linkageThirdData(firstIndex: Int, secondIndex: Int): List<LunarCalendarModel> =
        linkageSecondData(firstIndex).getOrNull(secondIndex)?.children ?: emptyList()

    override fun findFirstIndex(firstValue: Any?): Int = indexIn(data, firstValue)

    override fun findSecondIndex(firstIndex: Int, secondValue: Any?): Int =
        indexIn(linkageSecondData(firstIndex), secondValue)

    override fun findThirdIndex(firstIndex: Int, secondIndex: Int, thirdValue: Any?): Int =
        indexIn(linkageThirdData(firstIndex, secondIndex), thirdValue)

    /**
     * Index of the item equal to [value] or whose lunarValue equals its text; failing that, the
     * first item whose lunarValue contains the text (a year given as "2024年" finds "甲辰年(2024年)").
     * 0 when nothing matches.
     */
    private fun indexIn(items: List<LunarCalendarModel>, value: Any?): Int {
        if (value == null) return 0
        val exact = items.indexOfFirst { it == value || it.lunarValue == value.toString() }
        if (exact >= 0) return exact
        val text = value.toString()
        if (text.isEmpty()) return 0
        val partial = items.indexOfFirst { it.lunarValue.contains(text) || text.contains(it.lunarValue) && it.lunarValue.isNotEmpty() }
        return if (partial >= 0) partial else 0
    }
}
