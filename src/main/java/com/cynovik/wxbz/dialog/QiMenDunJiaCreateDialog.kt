/*
 * A bottom sheet that collects chart options into four fields, updates them from radio and picker
 * listeners, and reads them only when submit is tapped. The fields start at the values submit
 * sends if nothing is changed: 置闰, 拆补, save, and 阳遁一局. The 局 row is the only option that opens a
 * second sheet, QiMenYinYangDunDialog. Its callback writes back both the list position and the
 * text, so reopening the picker ticks the last choice.
 */
package com.cynovik.wxbz.dialog

import android.content.Context
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.app.common.base.BaseBottomSheetDialog
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.QiMenDunJiaDetailActivity
import com.cynovik.wxbz.entity.ComposingStickCaseModel

/**
 * Starts a Qi-Men chart for the birth time of a saved case, with the same choices as the
 * Qi-Men create screen: 起局方式 (1 置闰, 2 自选局数, 3 茅山, 4 转盘; only 2 asks for the 局),
 * 寄宫方式 (2 拆补, 1 飞宫) and whether the chart is saved (1 保存, 0 不保存). Submit opens the
 * chart with the case's name, solar time, sex and 子时 split and closes the sheet.
 */
class QiMenDunJiaCreateDialog(
    context: Context,
    private val case: ComposingStickCaseModel
) : BaseBottomSheetDialog(context) {

    private var qiJuMethod = 1
    private var jiGongMethod = 2
    private var paiPanSave = 1
    private var juPosition = 0
    /**
     * The first entry of yangDunList, i.e. 阳遁一局.
     */
    private var yinYangDun = QiMenYinYangDunDialog.yangDunList[0]

    override fun getContentViewId(): Int = R.layout.dialog_qi_men_dun_jia_create

    override fun isCancelable(): Boolean = true

    override fun initView() {
        val radius = context.dialogDp(12f).toFloat()
        findViewById<View>(R.id.llQmCreate)!!.background =
            dialogRoundRect(0xFFFFFFFF.toInt(), radius).apply {
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            }
        findViewById<TextView>(R.id.tvQmCreateCase)!!.text = "案例：${case.caseName ?: ""}"
        findViewById<TextView>(R.id.tvQmCreateTime)!!.text = "出生时间：${case.solarTime ?: ""}"

        val tvJu = findViewById<TextView>(R.id.tvQmCreateJu)!!
        tvJu.text = "局数：$yinYangDun（点击修改）"
        tvJu.setOnClickListener {
            // juPosition is passed along so the picker ticks the current entry. The text is only
            // its fallback.
            QiMenYinYangDunDialog(context, juPosition, yinYangDun) { position, value ->
                juPosition = position
                yinYangDun = value
                tvJu.text = "局数：$value（点击修改）"
            }.show()
        }
        // Any id other than the three listed buttons, including the 置闰 button, maps to 1.
        findViewById<RadioGroup>(R.id.rgQmCreateQiJu)!!.setOnCheckedChangeListener { _, checkedId ->
            qiJuMethod = when (checkedId) {
                R.id.rbQmCreateZX -> 2
                R.id.rbQmCreateZZ -> 3
                R.id.rbQmCreateZP -> 4
                else -> 1
            }
            // Only 自选局数 (2) shows the 局 row. yinYangDun is still sent at submit for every method.
            tvJu.visibility = if (qiJuMethod == 2) View.VISIBLE else View.GONE
        }
        findViewById<RadioGroup>(R.id.rgQmCreateJiGong)!!.setOnCheckedChangeListener { _, checkedId ->
            jiGongMethod = if (checkedId == R.id.rbQmCreateFG) 1 else 2
        }
        findViewById<RadioGroup>(R.id.rgQmCreateSave)!!.setOnCheckedChangeListener { _, checkedId ->
            paiPanSave = if (checkedId == R.id.rbQmCreateNoSave) 0 else 1
        }

        findViewById<TextView>(R.id.tvQmCreateCancel)!!.setOnClickListener { dismiss() }
        val tvSubmit = findViewById<TextView>(R.id.tvQmCreateSubmit)!!
        tvSubmit.background = dialogRoundRect(DIALOG_ACCENT_COLOR, context.dialogDp(22f).toFloat())
        tvSubmit.setOnClickListener {
            // The sheet closes before the chart screen starts.
            dismiss()
            // A null name or time is sent as "". The 子时 split is true only when isSplitZiShi is
            // exactly 1.
            QiMenDunJiaDetailActivity.start(
                context,
                case.caseName ?: "",
                case.solarTime ?: "",
                case.sex,
                case.isSplitZiShi == 1,
                qiJuMethod,
                jiGongMethod,
                paiPanSave,
                yinYangDun
            )
        }
    }
}
