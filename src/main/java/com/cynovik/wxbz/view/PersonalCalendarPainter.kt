package com.cynovik.wxbz.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import com.nlf.calendar.Solar
import com.necer.calendar.NCalendar
import com.necer.painter.CalendarPainter
import org.threeten.bp.LocalDate

/**
 * Painter of the personal calendar (个人历): every day cell is drawn like the perpetual calendar,
 * and additionally carries, in its top-left corner, the 十神 of that day's stem seen from the day
 * master of the person born at [solarTime] ("yyyy-MM-dd HH:mm").
 */
class PersonalCalendarPainter(
    private val mContext: Context,
    calendar: NCalendar,
    solarTime: String
) : CalendarPainter {

    private val basePainter = PerpetualCalendarPainter(mContext, calendar)

    /** The person's day stem (日主); empty when the birth time cannot be read. */
    private val dayMaster: String = run {
        val n = Regex("\\d+").findAll(solarTime).map { it.value.toInt() }.toList()
        if (n.size < 3) "" else Solar.fromYmdHms(n[0], n[1], n[2], n.getOrElse(3) { 0 }, n.getOrElse(4) { 0 }, 0)
            .lunar.eightChar.dayGan
    }

    private val stems = "甲乙丙丁戊己庚辛壬癸"
    private val elementOfStem = "木木火火土土金金水水"
    private val produces = mapOf('木' to '火', '火' to '土', '土' to '金', '金' to '水', '水' to '木')

    private val shiShenPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.LEFT
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9f, mContext.resources.displayMetrics)
    }

    override fun onDrawToday(canvas: Canvas, rectF: RectF, localDate: LocalDate, checkedDateList: List<LocalDate>) {
        basePainter.onDrawToday(canvas, rectF, localDate, checkedDateList)
        drawShiShen(canvas, rectF, localDate, checkedDateList.contains(localDate), 255)
    }

    override fun onDrawCurrentMonthOrWeek(canvas: Canvas, rectF: RectF, localDate: LocalDate, checkedDateList: List<LocalDate>) {
        basePainter.onDrawCurrentMonthOrWeek(canvas, rectF, localDate, checkedDateList)
        drawShiShen(canvas, rectF, localDate, checkedDateList.contains(localDate), 255)
    }

    override fun onDrawLastOrNextMonth(canvas: Canvas, rectF: RectF, localDate: LocalDate, checkedDateList: List<LocalDate>) {
        basePainter.onDrawLastOrNextMonth(canvas, rectF, localDate, checkedDateList)
        drawShiShen(canvas, rectF, localDate, checkedDateList.contains(localDate), 90)
    }

    override fun onDrawDisableDate(canvas: Canvas, rectF: RectF, localDate: LocalDate) {
        basePainter.onDrawDisableDate(canvas, rectF, localDate)
    }

    private fun drawShiShen(canvas: Canvas, rectF: RectF, localDate: LocalDate, checked: Boolean, alpha: Int) {
        if (dayMaster.isEmpty()) return
        val dayStem = Solar.fromYmd(localDate.year, localDate.monthValue, localDate.dayOfMonth).lunar.dayGan
        val name = shiShen(dayMaster, dayStem)
        if (name.isEmpty()) return
        shiShenPaint.color = if (checked) Color.WHITE else Color.parseColor("#CE3E3D")
        shiShenPaint.alpha = alpha
        val pad = rectF.width() * 0.06f
        canvas.drawText(name, rectF.left + pad, rectF.top + pad - shiShenPaint.ascent(), shiShenPaint)
    }

    /** 十神 of [other] for the day master [master], e.g. 甲 sees 庚 as 七杀. */
    private fun shiShen(master: String, other: String): String {
        val a = stems.indexOf(master)
        val b = stems.indexOf(other)
        if (a < 0 || b < 0 || master.length != 1 || other.length != 1) return ""
        val samePolarity = a % 2 == b % 2
        val ea = elementOfStem[a]
        val eb = elementOfStem[b]
        return when {
            ea == eb -> if (samePolarity) "比肩" else "劫财"
            produces[ea] == eb -> if (samePolarity) "食神" else "伤官"
            produces[produces[ea]] == eb -> if (samePolarity) "偏财" else "正财"
            produces[eb] == ea -> if (samePolarity) "偏印" else "正印"
            else -> if (samePolarity) "七杀" else "正官"
        }
    }
}
