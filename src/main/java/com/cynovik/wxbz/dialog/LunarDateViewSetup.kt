/*
 * Fills and styles the dialog's lunar calendar wheel once the lunar data list is ready. It is a
 * function object taking a Context, and the dialog's own fields and methods do the work. The
 * loading indicator is hidden first. The wheel then gets its data, and only after that is the
 * default date applied and the appearance configured.
 */
package com.cynovik.wxbz.dialog

import android.content.Context
import com.cynovik.wxbz.App
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.LunarCalendarModel
import com.cynovik.wxbz.view.lunarcalender.LunarCalenderProvider
import com.cynovik.wxbz.view.lunarcalender.LunarCalenderWheelLayout
import app.core.common.display.DimenUtils as DimensionUtils

class LunarDateViewSetup(private val dialog: DateTimeSelectDialog, private val listLunarCalendar: List<LunarCalendarModel>) : (Context) -> Unit {
    /**
     * The Context argument is not read. Sizes come from dialog.mContext and App.getInstance()
     * instead.
     */
    override fun invoke(context: Context) {
        dialog.hideLoading()
        // The provider wraps the list as given, and the wheel shows its entries.
        val lunarCalenderProvider = LunarCalenderProvider(listLunarCalendar)
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setData(lunarCalenderProvider)
        // setDefaultDate() comes after setData, so the default is chosen from wheel items that
        // already exist.
        dialog.setDefaultDate()
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setAtmosphericEnabled(true)
        // Five rows are visible at a time, and with cyclic scrolling off the list stops at its
        // first and last entries.
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setVisibleItemCount(5)
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setCyclicEnabled(false)
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setIndicatorEnabled(true)
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setIndicatorColor(0xFFDDDDDD.toInt()) // 中间选中条目的分割线颜色
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setIndicatorSize(DimensionUtils.dp(dialog.mContext, 1f))  // 中间选中条目的分割线厚度
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setTextColor(0xFF999999.toInt())
        // Selected and unselected text are both 14sp, so only their colours set them apart: black
        // for selected, grey 0xFF999999 for the rest.
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setSelectedTextSize(DimensionUtils.sp(App.getInstance(), 14f))
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setTextSize(DimensionUtils.sp(App.getInstance(), 14f))
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setSelectedTextColor(0xFF000000.toInt())
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setCurtainEnabled(false)
        dialog.findViewById<LunarCalenderWheelLayout>(R.id.wheelLunarDateTime).setCurvedEnabled(false)
    }
}
