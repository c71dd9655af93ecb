/*
 * Draws one calendar cell for an Android calendar view: the solar day number, a lunar line, a
 * two-character gan-zhi pair, optional stacked festival rows and a rest/work badge. The four
 * override callbacks pass flags into drawCalendarCell, which settles the alpha, text colours and
 * background, then calls the helpers in a fixed order so text lands on top of the background.
 * Every helper takes its vertical layout from calculateCalendarPosition, which caches the result
 * for the last cell rectangle. The Paint objects, the two cached drawables and festivalList are
 * shared mutable state, so each helper sets colour and alpha again before it draws. The
 * controller's CalendarState decides whether festivals replace the lunar line or appear as
 * separate rows below the gan-zhi.
 */
package com.cynovik.wxbz.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.necer.enumeration.CalendarState
import com.cynovik.wxbz.R

import org.threeten.bp.LocalDate

import com.nlf.calendar.Solar as SolarDate
import com.nlf.calendar.util.HolidayUtil as ResourceLookup
import com.necer.painter.CalendarPainter as CalendarCellPainter
import common.calendar.core.CalendarController
import app.core.settings.ThemeSettings
import w0A0kou10aw0A0kouc99u10a.ctsNpu117ctsNpuf8au117.Jw9vcu109Jw9vcud57u109.QxOSh2u107QxOSh2u814u107.LunarDate
import app.core.common.display.DimenUtils as DensityUtils
import app.bazi.common.util.ButtonStyler as BaziHelper
import shared.base.tools.bazi.helper.OnTabSelectListener
import shared.base.tools.bazi.helper.ViewClickUtils

/**
 * mContext is used for every dimension conversion and resource lookup. iCalendar is asked for its
 * CalendarState on each draw, so a state change takes effect on the next repaint without
 * rebuilding the painter.
 */
class PerpetualCalendarPainter(private val mContext: Context, 
    private val iCalendar: CalendarController
) : CalendarCellPainter {

    /**
     * Each paint is configured once in init. Colour and alpha are then overwritten for every cell,
     * so no per-cell value carries over as long as each helper sets both before drawing.
     */
    private val solarPaint = Paint()
    private val lunarPaint = Paint()
    private val ganZhiPaint = Paint()
    private val stretchPaint = Paint()
    private val holidayPaint = Paint()
    private val stretchBackgroundPaint = Paint()
    private val holidayBackgroundPaint = Paint()
    /**
     * Full opacity in Paint's 0–255 alpha range. It is the default cell alpha when a date is
     * neither disabled nor outside the current month.
     */
    private val noAlphaColor = 255
    /**
     * Reused scratch list for drawStretchText. It is cleared at the start of each use so one
     * cell's festivals never leak into the next cell.
     */
    private val festivalList = ArrayList<String>()

    // 日历位置信息数据类
    data class CalendarPosition(
        val solarY: Float,          // 阳历日期Y坐标
        val lunarY: Float,          // 农历日期Y坐标
        val ganZhiY: Float,         // 干支Y坐标
        val holidayCenterX: Float,  // 放假标识X坐标
        val holidayCenterY: Float,  // 放假标识Y坐标
        val backgroundTop: Float,   // 背景顶部坐标
        val backgroundBottom: Float,// 背景底部坐标
        val stretchTextY: Float     // 节假日文本Y坐标
    )


    /**
     * Text sizes are converted from sp, so they follow the user's font scale. Only the gan-zhi
     * paint is left without CENTER alignment here, because drawGanZhi positions its two characters
     * by hand.
     */
    init {
        // 初始化阳历画笔
        solarPaint.isAntiAlias = true
        solarPaint.textAlign = Paint.Align.CENTER
        solarPaint.textSize = DensityUtils.spToPx(mContext, 13f).toFloat()
        
        // 初始化农历画笔
        lunarPaint.isAntiAlias = true
        lunarPaint.textAlign = Paint.Align.CENTER
        lunarPaint.textSize = DensityUtils.spToPx(mContext, 11f).toFloat()
        
        // 初始化干支画笔
        ganZhiPaint.isAntiAlias = true
        ganZhiPaint.textSize = DensityUtils.spToPx(mContext, 11f).toFloat()
        
        // 初始化节假日/节气文本画笔
        stretchPaint.isAntiAlias = true
        stretchPaint.textAlign = Paint.Align.CENTER
        stretchPaint.textSize = DensityUtils.spToPx(mContext, 10f).toFloat()
        
        // 初始化放假标识画笔
        holidayPaint.isAntiAlias = true
        holidayPaint.textAlign = Paint.Align.CENTER
        holidayPaint.textSize = DensityUtils.spToPx(mContext, 8f).toFloat()
        
        // 初始化节假日/节气背景画笔
        stretchBackgroundPaint.isAntiAlias = true
        stretchBackgroundPaint.style = Paint.Style.FILL

        // 初始化放假标识背景画笔
        holidayBackgroundPaint.isAntiAlias = true
        holidayBackgroundPaint.style = Paint.Style.FILL
    }

    /**
     * Resolved once from ThemeSettings resource ids and may be null. drawCheckedBackground draws
     * nothing for a null drawable. Because these instances are shared across cells, their alpha is
     * set again before every draw.
     */
    private val mDefaultCheckedBackground: Drawable? =
        ContextCompat.getDrawable(mContext, ThemeSettings.strokeColor)
    private val mTodayCheckedBackground: Drawable? = 
        ContextCompat.getDrawable(mContext, ThemeSettings.insetRight)

    /**
     * Single-entry layout cache keyed on the cell rectangle. Cells of equal size at the same
     * position reuse it; any other rectangle recomputes it.
     */
    private var cachedRectF: RectF? = null
    private var cachedPosition: CalendarPosition? = null

    /**
     * 计算日历元素位置
     */
    private fun calculateCalendarPosition(rectF: RectF): CalendarPosition {
        // 如果有缓存的位置信息且矩形区域没有变化，直接返回
        if (cachedRectF == rectF && cachedPosition != null) {
            // RectF equality compares the four edges, so a reused rect object with new coordinates
            // misses the cache. A copy is stored below so that later changes to the caller's rect
            // cannot make it falsely match stale positions.
            return cachedPosition!!
        }

        // 定义基础尺寸参数 (dp)
        val solarSize = DensityUtils.dpToPx(mContext, 20f)         // 阳历基线相对中心的上移距离约20dp
        val lunarSize = DensityUtils.dpToPx(mContext, 14f)         // 农历与阳历的行距约14dp
        val ganZhiSize = DensityUtils.dpToPx(mContext, 14f)        // 干支与农历的行距约14dp
        val checkedBackgroundHeight = DensityUtils.dpToPx(mContext, 16f)  // 选中背景顶部高出阳历约16dp
        val checkedBackgroundPadding = DensityUtils.dpToPx(mContext, 8f)  // 背景底部及放假标识的偏移各约8dp
        val holidayBackgroundSize = DensityUtils.dpToPx(mContext, 6f)     // 放假标识圆形半径约6dp
        val holidayBackgroundPadding = DensityUtils.dpToPx(mContext, 2f)  // 放假标识外边距约2dp
        val stretchSize = DensityUtils.dpToPx(mContext, 20f)       // 节假日文本相对干支的偏移约20dp

        // 计算元素位置
        val solarY = rectF.centerY() - solarSize
        val lunarY = solarY + lunarSize
        val ganZhiY = lunarY + ganZhiSize
        // Puts the badge centre one radius plus padding in from the right edge, so the 6dp circle
        // sits 2dp inside the cell.
        val holidayCenterX = rectF.right - (holidayBackgroundSize + holidayBackgroundPadding).toFloat()
        // Worked example, assuming dpToPx doubles dp values and the cell spans y 0–200 (centerY
        // 100). solarY = 60, lunarY = 88, ganZhiY = 116, holidayCenterY = 44, backgroundTop = 28,
        // backgroundBottom = 132, stretchTextY = 156. holidayCenterX = right − 16.
        val position = CalendarPosition(
            solarY = solarY,
            lunarY = lunarY,
            ganZhiY = ganZhiY,
            holidayCenterX = holidayCenterX,
            holidayCenterY = solarY - checkedBackgroundPadding.toFloat(),
            backgroundTop = solarY - checkedBackgroundHeight.toFloat(),
            backgroundBottom = ganZhiY + checkedBackgroundPadding.toFloat(),
            stretchTextY = ganZhiY + stretchSize.toFloat()
        )

        // 更新缓存
        cachedRectF = RectF(rectF)
        cachedPosition = position

        return position
    }

    /**
     * 绘制日历项
     */
    private fun drawCalendarCell(
        canvas: Canvas,
        rectF: RectF,
        localDate: LocalDate,
        checkedDateList: List<LocalDate>,
        isToday: Boolean,
        isLastOrNextMonth: Boolean,
        isDisableDate: Boolean
    ) {
        // Membership uses LocalDate value equality, so any checked entry for the same day marks
        // the cell.
        var isChecked = false
        checkedDateList?.let {
            isChecked = it.contains(localDate)
        }

        // A disabled date takes precedence over a last/next-month date. A cell that is both gets
        // the disabled alpha. Every later alpha for this cell, for text, background and badge,
        // derives from this value.
        var backgroundAlpha = noAlphaColor
        var solarTextColor = ThemeSettings.insetTop
        var ganZhiTextColorAlpha = ThemeSettings.textColor
        if (isDisableDate) {
            backgroundAlpha = ThemeSettings.marginStart
        } else if (isLastOrNextMonth) {
            backgroundAlpha = ThemeSettings.lastOrNextMonthAlpha
        }
        // Selection wins over today. A date that is both checked and today takes the checked
        // colours.
        if (isChecked) {
            // 选中的日期
            solarTextColor = ThemeSettings.checkedTextColor
            ganZhiTextColorAlpha = ThemeSettings.checkedTextAlpha
        } else if (isToday && !isChecked) {
            // 今天
            solarTextColor = ThemeSettings.insetTop
            ganZhiTextColorAlpha = ThemeSettings.textColor
        }

        // Unchecked, non-today cells get no background.
        if (isChecked || isToday) {
            var background: Drawable? = null
            // Today and unchecked gets a stroke drawable loaded fresh on each call. Today and
            // checked gets the cached today drawable. A checked date that is not today gets the
            // default checked drawable.
            if (isToday && !isChecked) {
                // 是今天，但没有被选中
                background = ContextCompat.getDrawable(mContext, R.drawable.today_stroke_background) // 今日非选中背景
            } else if (isToday) {
                // 今天选中
                background = mTodayCheckedBackground
            } else if (isChecked) {
                background = mDefaultCheckedBackground
            }
            // The background is drawn first so the texts drawn afterwards stay visible over it.
            drawCheckedBackground(canvas, background, rectF, backgroundAlpha)
        }

        // 绘制阳历和农历日期
        drawSolarAndLunar(canvas, rectF, localDate, solarTextColor, backgroundAlpha, isChecked)
        
        // 绘制干支纪年
        drawGanZhi(canvas, rectF, localDate, ganZhiTextColorAlpha, backgroundAlpha, isChecked)

        // 绘制节假日或其他文字
        drawStretchText(canvas, rectF, backgroundAlpha, localDate)

        // 绘制放假标识
        if (!isDisableDate) {
            // Disabled dates never show the rest/work badge.
            drawHolidayMark(canvas, rectF, localDate, isChecked, backgroundAlpha)
        }
    }

    /**
     * 绘制选中背景
     */
    private fun drawCheckedBackground(canvas: Canvas?, drawable: Drawable?, rectF: RectF, alpha: Int) {
        // The drawable spans the full cell width and runs vertically from backgroundTop to
        // backgroundBottom. With the example layout that is y 28 to 132. Alpha is applied just
        // before drawing because the drawable instance is shared between cells.
        drawable?. let {
            canvas?.let {
                val position = calculateCalendarPosition(rectF)
                drawable.setBounds(Rect(rectF.left.toInt(),  position.backgroundTop.toInt(),
                    rectF.right.toInt(), position.backgroundBottom.toInt()))
                drawable.alpha = alpha
                drawable.draw(canvas)
            }
        }
    }

    /**
     * 绘制干支纪年
     */
    private fun drawGanZhi(
        canvas: Canvas, rectF: RectF, localDate: LocalDate, 
        textColorAlpha: Int, backgroundAlpha: Int, isChecked: Boolean
    ) {
        // Index 0 of the result is drawn as the first character and index 1 as the second. Each
        // character gets its own colour from BaziHelper unless the cell is checked, in which case
        // both are white.
        val ganZhi = OnTabSelectListener.ganZhi(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth())
        val tianGan = ganZhi[0] // 天干
        val diZhi = ganZhi[1]   // 地支
        
        // 计算文本位置
        val x = rectF.centerX()
        val position = calculateCalendarPosition(rectF)
        // 测量两个文本的宽度
        val ganWidth = ganZhiPaint.measureText(tianGan)
        val zhiWidth = ganZhiPaint.measureText(diZhi)
        val totalWidth = ganWidth + zhiWidth
        // The pair is centred as a unit by measuring both widths. Example: widths 14 and 16 at
        // centerX 50 give startX 35, and the second character starts at 49. The original alignment
        // is restored afterwards so the paint leaves in the state set by init.
        val originalAlign = ganZhiPaint.textAlign
        // 更改为左对齐以便手动定位
        ganZhiPaint.textAlign = Paint.Align.LEFT
        // The alpha is set before the colour calls below. Paint.setColor also overwrites alpha
        // from the colour's alpha channel, so the alpha here does not survive into the drawn text.
        ganZhiPaint.alpha = getTextColorAlpha(localDate, backgroundAlpha)
        
        // 绘制天干
        val startX = x - totalWidth / 2
        ganZhiPaint.color = if (isChecked) ContextCompat.getColor(mContext, R.color.white) 
            else ContextCompat.getColor(mContext, BaziHelper.getElementColorRes(tianGan))
        canvas.drawText(tianGan, startX, position.ganZhiY, ganZhiPaint)
        
        // 绘制地支
        ganZhiPaint.color = if (isChecked) ContextCompat.getColor(mContext, R.color.white) 
            else ContextCompat.getColor(mContext, BaziHelper.getElementColorRes(diZhi))
        canvas.drawText(diZhi, startX + ganWidth, position.ganZhiY, ganZhiPaint)
        
        // 恢复原始对齐方式
        ganZhiPaint.textAlign = originalAlign
    }

    /**
     * 绘制放假标识
     */
    private fun drawHolidayMark(
        canvas: Canvas, 
        rectF: RectF, 
        localDate: LocalDate, 
        isChecked: Boolean,
        backgroundAlpha: Int
    ) {
        // LocalDate.toString yields the ISO yyyy-MM-dd form, which is the key passed to the
        // holiday lookup. With no holiday entry there is no badge.
        val holiday = ResourceLookup.getHoliday(localDate.toString())
        if (holiday == null) {
            return
        }

        val workday = holiday.isWork()
        val displayText = if (workday) "班" else "休"
        // 放假标识放在右上角，半径
        val circleRadius = DensityUtils.dpToPx(mContext, 6f).toFloat()
        
        val position = calculateCalendarPosition(rectF)
        // Clamps the badge centre so the whole circle stays inside the cell. Example: cell top 0
        // and radius 12 with a computed centre y of −10 gives centreY 12; an in-range value such
        // as 44 passes through unchanged.
        val centerX = Math.min(rectF.right - circleRadius, Math.max(rectF.left + circleRadius, position.holidayCenterX))
        val centerY = Math.min(rectF.bottom - circleRadius, Math.max(rectF.top + circleRadius, position.holidayCenterY))
        
        // 绘制圆形背景
        var backgroundColor: Int
        // Checked cells use a fixed badge background alpha of 90 whatever the cell alpha.
        // Unchecked cells reuse the cell alpha.
        val bgAlpha = if (isChecked) 90 else backgroundAlpha
        if (workday) {
            // 班的背景色
            backgroundColor = if (isChecked) {
                -0x1 // 白色
            } else {
                0xff999999.toInt() // 中灰色
            }
        } else {
            // 休的背景色
            backgroundColor = if (isChecked) {
                -0x1 // 白色
            } else {
                -0x10000 // 红色
            }
        }
        
        holidayBackgroundPaint.setColor(backgroundColor)
        // The alpha is set after the colour, because setColor would otherwise replace it.
        holidayBackgroundPaint.setAlpha(bgAlpha)
        canvas.drawCircle(centerX, centerY, circleRadius, holidayBackgroundPaint)
        
        // 绘制文字
        holidayPaint.setColor(-0x1) // 白色文字
        // The badge text uses the cell alpha even when checked, so it stays more opaque than the
        // 90-alpha circle behind it.
        holidayPaint.setAlpha(backgroundAlpha)
        
        // 计算文字位置使其在圆心
        val textLeft = centerY - (holidayPaint.descent() + holidayPaint.ascent()) / 2
        // Shifts the baseline so the glyphs are vertically centred on the circle. Ascent is
        // negative, so with ascent −12 and descent 4 the baseline sits 4 below centreY.
        canvas.drawText(displayText, centerX, textLeft, holidayPaint)
    }

    /**
     * 绘制阳历和农历
     */
    private fun drawSolarAndLunar(
        canvas: Canvas, 
        rectF: RectF, 
        localDate: LocalDate,
        solarTextColor: Int, 
        backgroundAlpha: Int,
        isChecked: Boolean
    ) {
        // 绘制阳历日期
        val solarDay = localDate.getDayOfMonth()
        solarPaint.color = if (isChecked) ContextCompat.getColor(mContext, R.color.white) 
            else solarTextColor
        // The alpha follows the colour so it is not overwritten. getTextColorAlpha returns the
        // cell alpha unchanged.
        solarPaint.alpha = getTextColorAlpha(localDate, backgroundAlpha)
        val x = rectF.centerX()
        val position = calculateCalendarPosition(rectF)
        canvas.drawText(solarDay.toString() + "", x, position.solarY, solarPaint)

        // 绘制农历信息（农历日期或节日）
        val lunarDate = LunarDate(localDate)
        // hiki and its lunar view supply the festival and solar-term data. LunarDate supplies only
        // the plain day text and month name used as the fallback.
        val hiki = SolarDate.fromYmd(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth())
        val lunar = hiki.getLunar()
        
        // 根据当前视图模式选择不同的显示信息
        var lunarText: String
        // 农历文本颜色，默认与阳历相同
        var lunarTextColor = solarTextColor
        // Outside MONTH_STRETCH the lunar line shows the first match in this order: traditional
        // lunar festival, filtered solar festival, other lunar festival, other filtered solar
        // festival, solar term, lunar day. For example, a day with both a traditional festival and
        // a solar term shows the festival. Only the first entry of the winning list is shown.
        if (iCalendar.getCalendarState() != CalendarState.MONTH_STRETCH) {
            // 对于非月视图展开模式，分别获取农历和公历的节日列表
            val lunarTraditionalFestivals = lunar.festivals  // 农历传统节日
            val lunarOtherFestivals = lunar.otherFestivals  // 农历其他节日
            
            // 获取公历节日
            val solarFocusFestivals = ViewClickUtils.filterFestivals(hiki.getFestivals()
            )
            val solarOtherFestivals = ViewClickUtils.filterFestivals(hiki.getOtherFestivals())  // 公历其他节日
            
            // 优先显示农历传统节日、公历节日、其他节日
            val lunarSolarTerm = lunar.getJieQi()  // 农历节气
            
            if (!lunarTraditionalFestivals.isEmpty()) {
                // 显示农历传统节日
                lunarTextColor = ContextCompat.getColor(mContext, R.color.theme_color_1)
                lunarText = lunarTraditionalFestivals.get(0)
            } else if (!solarFocusFestivals.isEmpty()) {
                // 显示公历节日
                lunarTextColor = ContextCompat.getColor(mContext, R.color.theme_color_2)
                lunarText = solarFocusFestivals.get(0)
            } else if (!lunarOtherFestivals.isEmpty()) {
                // 显示农历其他节日
                lunarTextColor = ContextCompat.getColor(mContext, R.color.theme_color_1)
                lunarText = lunarOtherFestivals.get(0)
            } else if (!solarOtherFestivals.isEmpty()) {
                // 显示公历其他节日
                lunarTextColor = ContextCompat.getColor(mContext, R.color.theme_color_2)
                lunarText = solarOtherFestivals.get(0)
            } else if (!TextUtils.isEmpty(lunarSolarTerm)) {
                // 显示农历节气
                lunarTextColor = ContextCompat.getColor(mContext, R.color.theme_color_1)
                lunarText = lunarSolarTerm
            } else {
                // 如果没有任何节日或节气，显示农历日期
                lunarText = lunarDate.formatDay()
                // 显示农历月名而非"初一"
                if (lunarText == "初一") {
                    // On the first day of a lunar month the month name replaces the day text and
                    // gets the theme colour.
                    lunarTextColor = ContextCompat.getColor(mContext, R.color.theme_color_1)
                    lunarText = lunarDate.monthName()
                }
            }
        } else {
            // 月视图展开模式 只显示农历日期
            lunarText = lunarDate.formatDay()
            // 显示农历月名而非"初一"
            if (lunarText == "初一") {
                // In MONTH_STRETCH the lunar line carries only the day or month name. Festivals
                // and solar terms are drawn as rows by drawStretchText instead.
                lunarText = lunarDate.monthName()
                lunarTextColor = ContextCompat.getColor(mContext, R.color.theme_color_1)
            }
        }
        
        // A checked cell turns the lunar text white whatever colour the priority chain chose.
        lunarPaint.color = if (isChecked) ContextCompat.getColor(mContext, R.color.white) else lunarTextColor
        lunarPaint.alpha = getTextColorAlpha(localDate, backgroundAlpha)

        // 绘制农历信息
        canvas.drawText(lunarText, x, position.lunarY, lunarPaint)
    }

    /**
     * 绘制节假日或节气文本
     */
    private fun drawStretchText(canvas: Canvas, rectF: RectF?, backgroundAlpha: Int, localDate: LocalDate?) {
        // Skips drawing when centerY plus ThemeSettings.density would pass the cell bottom.
        if (rectF != null && localDate != null &&
            rectF.centerY() + ThemeSettings.density <= rectF.bottom) {
            
            // 获取日历项中间下面的y坐标，居于干支下面
            val position = calculateCalendarPosition(rectF)
            
            // Festival rows appear only in MONTH_STRETCH. This mirrors drawSolarAndLunar, which
            // puts festivals on the lunar line in every other state.
            if (iCalendar.getCalendarState() == CalendarState.MONTH_STRETCH) {
                // 只在月视图展开模式显示节假日
                val hiki = SolarDate.fromYmd(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth())
                val lunar = hiki.getLunar()
                val strY = position.stretchTextY
                val height = DensityUtils.dpToPx(mContext, 14f)
                
                // This alpha is overwritten inside the loop, where the colour is set before the
                // alpha again.
                stretchPaint.alpha = backgroundAlpha
                
                // 准备要显示的节日/节气列表
                festivalList.clear()
                // 添加农历主要节日
                val lunarFocusFestivals = lunar.festivals
                // Entries are added in this order: lunar festivals, solar term, other lunar
                // festivals, filtered solar festivals, other filtered solar festivals. Because
                // only the first two are drawn, lunar entries crowd out solar ones.
                if (!lunarFocusFestivals.isEmpty()) {
                    festivalList.addAll(lunarFocusFestivals)
                }
                
                // 添加节气（如果有）
                val solarTerm = lunar.getJieQi()
                if (!TextUtils.isEmpty(solarTerm)) {
                    festivalList.add(solarTerm)
                }
                
                // 添加农历其他节日
                val lunarOtherFestivals = lunar.otherFestivals
                if (!lunarOtherFestivals.isEmpty()) {
                    festivalList.addAll(lunarOtherFestivals)
                }
                
                // 添加公历主要节日
                val solarFestivals = hiki.getFestivals()
                val filteredSolarFestivals = ViewClickUtils.filterFestivals(solarFestivals
                )
                if (!filteredSolarFestivals.isEmpty()) {
                    festivalList.addAll(filteredSolarFestivals)
                }
                
                // 添加公历其他节日
                val solarOtherFestivals = hiki.getOtherFestivals()
                val filteredSolarOther = ViewClickUtils.filterFestivals(solarOtherFestivals
                )
                if (!filteredSolarOther.isEmpty()) {
                    festivalList.addAll(filteredSolarOther)
                }
                
                // 最多显示2个节日
                val displayCount = Math.min(festivalList.size, 2)
                
                // 绘制节日/节气
                for (i in 0..<displayCount) {
                    // Row i's baseline is stretchTextY + i × 14dp. With the example layout the
                    // rows sit at y 156 and 184.
                    val festival = festivalList.get(i)
                    // Any lunar entry or the solar term takes the theme_color_1 styling. A solar
                    // festival whose text equals a lunar one is also styled that way.
                    val isBlue = lunarFocusFestivals.contains(festival) || festival == solarTerm || lunarOtherFestivals.contains(festival)
                    
                    // 设置背景颜色
                    val bgColor = if (isBlue) Color.parseColor("#20CE3E3D") else Color.parseColor("#20EBB624") // 节假日背景色
                    stretchBackgroundPaint.color = bgColor
                    
                    // 计算文本位置
                    val textY = strY + i * height
                    // ascent is negative, so the sum is negative and centerY lies above the
                    // baseline. Example: baseline 156 with ascent −10 and descent 3 gives centerY
                    // 152.5. At textSize 10 the 1.2× box then spans 146.5 to 158.5.
                    val textHeight = stretchPaint.descent() + stretchPaint.ascent()
                    val centerY = textY + textHeight / 2
                    
                    // 绘制圆角矩形背景
                    val bgRect = RectF(
                        rectF.left + DensityUtils.dpToPx(mContext, 4f),
                        centerY - stretchPaint.textSize * 1.2f / 2,
                        rectF.right - DensityUtils.dpToPx(mContext, 4f),
                        centerY + stretchPaint.textSize * 1.2f / 2
                    )
                    
                    // The corner radius is 4 pixels, not converted from dp.
                    canvas.drawRoundRect(bgRect, 4f, 4f, stretchBackgroundPaint)
                    
                    // 设置文本颜色
                    val textColor = if (isBlue) R.color.theme_color_1 else R.color.theme_color_2
                    stretchPaint.color = ContextCompat.getColor(mContext, textColor)
                    // The alpha is applied after the colour so it is not overwritten.
                    stretchPaint.alpha = backgroundAlpha
                    
                    // 绘制文本
                    canvas.drawText(festival, rectF.centerX(), textY, stretchPaint)
                }
            }
        }
    }

    /**
     * Ordinary current-month dates: not today, not outside the month, not disabled.
     */
    override fun onDrawCurrentMonthOrWeek(canvas: Canvas, rectF: RectF, localDate: LocalDate, checkedDateList: List<LocalDate>) {
        drawCalendarCell(canvas, rectF, localDate, checkedDateList, false, false, false)
    }

    override fun onDrawDisableDate(canvas: Canvas, rectF: RectF, localDate: LocalDate) {
        // An empty checked list means a disabled date is never drawn as selected.
        drawCalendarCell(canvas, rectF, localDate, emptyList(), false, false, true)
    }

    override fun onDrawLastOrNextMonth(canvas: Canvas, rectF: RectF, localDate: LocalDate, checkedDateList: List<LocalDate>) {
        drawCalendarCell(canvas, rectF, localDate, checkedDateList, false, true, false)
    }

    override fun onDrawToday(canvas: Canvas, rectF: RectF, localDate: LocalDate, checkedDateList: List<LocalDate>) {
        drawCalendarCell(canvas, rectF, localDate, checkedDateList, true, false, false)
    }

    /**
     * Returns the given alpha unchanged and ignores the date. Every text alpha in this class
     * passes through here.
     */
    private fun getTextColorAlpha(localDate: LocalDate?, alpha: Int): Int {
        return alpha
    }
}
