/*
 * Shows a bottom-sheet dialog with two rows of four-pillar stems and branches for one solar time,
 * and lets the user choose between the early and late rat-hour readings. initView preselects a row
 * from a stored flag and works out lunar data twice: once for the given time and once for that
 * time plus one hour. It then fills each text view and colors it by its element. The only
 * selection state is the pair of isSelected flags on ivCheckWan and ivCheckZao. Tapping commit
 * passes ivCheckWan's flag to mListener and closes the dialog, and the stored flag is only read
 * here.
 */
package com.cynovik.wxbz.dialog

import android.content.Context
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.cynovik.wxbz.R
import java.util.Calendar
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import com.nlf.calendar.Solar as SolarDate
import app.main.module.util.PrefsStore
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.main.module.util.DateUtil
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import com.app.common.base.BaseBottomSheetDialog

/**
 * 四柱图（含子时）
 */

class RatHourSelDialog(private val mContext: Context, private var solarTime: String, internal var mListener: OnFuncListener? = null): BaseBottomSheetDialog(mContext) {

    /**
     * Receives true when the late row is selected at commit time and false when the early row is.
     */
    interface OnFuncListener {
        fun onCheckWanZiShi(checked: Boolean)
    }

    /**
     * Replaces any listener passed to the constructor; commit reads mListener at tap time, so
     * setting it at any point before that tap is enough.
     */
    fun setOnFuncListener(listener: RatHourSelDialog.OnFuncListener) {
        mListener = listener
    }

    /**
     * initView looks up every view it touches by id in this layout, so those ids must stay in it.
     */
    override fun getContentViewId(): Int {
        return R.layout.dialog_rat_hour_sel
    }

    /** 给原始时间字符串 +1 小时（并格式化回 "yyyy-MM-dd HH:mm"） */
    private fun addOneHour(dateTime: String): String {
        // The same formatter parses and formats, so the result has the same shape as the input;
        // for example, 23:30 becomes 00:30 on the next day, with month and year rolling over as
        // needed.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
        // LocalDateTime.parse throws a DateTimeParseException when the text does not match the
        // pattern exactly, and that exception would escape initView.
        return LocalDateTime.parse(dateTime, formatter)
            .plusHours(1)
            .format(formatter)
    }

    /**
     * 设置天干地支文字，并按其对应颜色着色
     */
    private fun setTianGanDiZhiStyle(view: TextView, text: String) {
        view.text = text
        // BaziHelper picks the color resource from the stem or branch text itself, and mContext
        // resolves it to a color value.
        view.setTextColor(ContextCompat.getColor(mContext, BaziHelper.getElementColorRes(text)))
    }

    override fun initView() {

        // When nothing is stored the default false applies, so the early row starts selected; the
        // two images always receive opposite values, so exactly one is selected.
        val boolWanZiShi =
            PrefsStore(mContext,"sp_name_constant").getBoolean2("key_switch_zi_shi",false)
        this.findViewById<ImageView>(R.id.ivCheckWan).isSelected = boolWanZiShi
        this.findViewById<ImageView>(R.id.ivCheckZao).isSelected = !boolWanZiShi

        val calendar = DateUtil.parseToCalendarWithFormat(solarTime,"yyyy-MM-dd HH:ss")
        val solar = SolarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+ 1, calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0)
        val lunar = solar.lunar

        // The shifted time feeds every pillar in both rows except the late row's day stem and
        // branch.
        val nextDateTime = addOneHour(solarTime)
        val calendar2 = DateUtil.parseToCalendarWithFormat(nextDateTime,"yyyy-MM-dd HH:ss")
        val solar2 = SolarDate(calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH)+ 1, calendar2.get(Calendar.DAY_OF_MONTH))
        val lunar2 = solar2.lunar

        // 早子时：使用 +1 小时后的农历
        this.setTianGanDiZhiStyle(this.findViewById<TextView>(R.id.tvTianGanZao2), lunar2.getYearGanExact())
        this.setTianGanDiZhiStyle(this.findViewById<TextView>(R.id.tvTianGanZao3), lunar2.getMonthGanExact())
        this.setTianGanDiZhiStyle(this.findViewById<TextView>(R.id.tvTianGanZao4), lunar2.getDayGanExact2())
        this.setTianGanDiZhiStyle(this.findViewById<TextView>(R.id.tvTianGanZao5), lunar2.getTimeGan())

        this.setTianGanDiZhiStyle(this.findViewById<TextView>(R.id.tvDiZhiZao2), lunar2.getYearZhiExact())
        this.setTianGanDiZhiStyle(this.findViewById<TextView>(R.id.tvDiZhiZao3), lunar2.getMonthZhiExact())
        this.setTianGanDiZhiStyle(this.findViewById<TextView>(R.id.tvDiZhiZao4), lunar2.getDayZhiExact2())
        this.setTianGanDiZhiStyle(this.findViewById<TextView>(R.id.tvDiZhiZao5), lunar2.getTimeZhi())

        // 晚子时：日使用当前农历，时为新的一天
        this.setTianGanDiZhiStyle(this.findViewById<TextView>(R.id.tvTianGanWan2), lunar2.getYearGanExact())
        this.setTianGanDiZhiStyle(this.findViewById<TextView>(R.id.tvTianGanWan3), lunar2.getMonthGanExact())
        // This is the only place the unshifted lunar is used, so the two rows differ only in their
        // day pillar.
        this.setTianGanDiZhiStyle(this.findViewById<TextView>(R.id.tvTianGanWan4), lunar.getDayGanExact2())
        this.setTianGanDiZhiStyle(this.findViewById<TextView>(R.id.tvTianGanWan5), lunar2.getTimeGan())

        this.setTianGanDiZhiStyle(this.findViewById<TextView>(R.id.tvDiZhiWan2), lunar2.getYearZhiExact())
        this.setTianGanDiZhiStyle(this.findViewById<TextView>(R.id.tvDiZhiWan3), lunar2.getMonthZhiExact())
        this.setTianGanDiZhiStyle(this.findViewById<TextView>(R.id.tvDiZhiWan4), lunar.getDayZhiExact2())
        this.setTianGanDiZhiStyle(this.findViewById<TextView>(R.id.tvDiZhiWan5), lunar2.getTimeZhi())

        // 400 毫秒内的重复点击不处理（Checkable 视图除外）
        val ivClose = this.findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(ivClose) > 400L || ivClose is Checkable) {
                setLastClickTime(ivClose, currentTimeMillis)
                dismiss()
            }
        }

        // Each row's tap handler sets both check images, so one tap always leaves exactly one of
        // them selected.
        val viewZaoZiShi = this.findViewById<ConstraintLayout>(R.id.viewZaoZiShi)
        viewZaoZiShi.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(viewZaoZiShi) > 400L || viewZaoZiShi is Checkable) {
                setLastClickTime(viewZaoZiShi, currentTimeMillis)
                this@RatHourSelDialog.findViewById<ImageView>(R.id.ivCheckWan).isSelected = false
                this@RatHourSelDialog.findViewById<ImageView>(R.id.ivCheckZao).isSelected = true
            }
        }

        val viewWanZiShi = this.findViewById<ConstraintLayout>(R.id.viewWanZiShi)
        viewWanZiShi.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(viewWanZiShi) > 400L || viewWanZiShi is Checkable) {
                setLastClickTime(viewWanZiShi, currentTimeMillis)
                this@RatHourSelDialog.findViewById<ImageView>(R.id.ivCheckWan).isSelected = true
                this@RatHourSelDialog.findViewById<ImageView>(R.id.ivCheckZao).isSelected = false
            }
        }

        val tvCommit = this.findViewById<TextView>(R.id.tvCommit)
        tvCommit.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(tvCommit) > 400L || tvCommit is Checkable) {
                setLastClickTime(tvCommit, currentTimeMillis)

                // With no listener attached, the choice is lost and the dialog still closes; this
                // dialog never writes the selection back to the stored flag.
                if (mListener != null) {
                    mListener!!.onCheckWanZiShi(this@RatHourSelDialog.findViewById<ImageView>(R.id.ivCheckWan).isSelected)
                }

                dismiss()
            }
        }

    }

}
