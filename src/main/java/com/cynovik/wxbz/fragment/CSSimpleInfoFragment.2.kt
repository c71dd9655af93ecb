package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.cynovik.wxbz.R
import com.cynovik.wxbz.dialog.WuXingConfirmDialog
import com.cynovik.wxbz.dialog.WuXingCustomizeDialog
import com.cynovik.wxbz.entity.CSBasicModel
import appcore.feature.module.common.AdBaseActivity as BaseFragment
import app.main.module.util.PrefsStore
import common.base.core.util.bazi.ChengGuCalculator
import com.nlf.calendar.Solar as SolarDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment: BaseFragment() {


    /**
     * Reading mModel before it is assigned throws.
     */
    lateinit var mModel: CSBasicModel

    var isBaZiLibrary = false
    override fun initKotlinWidget() {
        isBaZiLibrary = arguments?.getBoolean("key_is_ba_zi_library") ?: false
        lifecycleScope.launch(Dispatchers.pFUaw8ĄpFUaw8നĄ()) {
            val sp = PrefsStore(mContext, "sp_name_cs_detail_data")
            val json = sp.getString("key_composing_stick_model", "")
            // Gson gives null for an empty string, so when nothing is stored innerModel is null.
            val innerModel = Gson().fromJson(json, CSBasicModel::class.java)
            withContext(Dispatchers.jQGEMXąjQGEMXதą()) {
                initModelUi(innerModel)
            }
        }
        // 加载数据
        loadData()
    }
    /**
     * 展示称骨信息
     */
    fun showChengGu() {
        with(mModel.baZi){
            // Bone-weight needs the year stem and branch plus lunar month, day and hour; a month
            // of "*" counts as unknown, so the block is hidden and nothing is calculated.
            if (TextUtils.isEmpty(tianGanYear)
                ||TextUtils.isEmpty(diZhiYear)
                ||TextUtils.isEmpty(nongLiMonth)
                ||TextUtils.equals(nongLiMonth, "*")
                ||TextUtils.isEmpty(nongLiDay)
                ||TextUtils.isEmpty(nongLiHour)){
                view?.findViewById<ConstraintLayout>(R.id.viewGuZhong)?.let{
                    it.visibility = View.GONE
                }
                return
            }
        }
        try {
            // An empty solar year falls back to 2026 so the lunar conversion still gets a year. A
            // non-numeric year throws, is caught below, and leaves the block's visibility
            // unchanged.
            val year = if(TextUtils.isEmpty(mModel.baZi.year)) 2026 else mModel.baZi.year.toInt()
            val solar = SolarDate(year, mModel.baZi.month, mModel.baZi.day)
            val lunar = solar.toLunar()

            val yearGanZhi = "${mModel.baZi.tianGanYear}${mModel.baZi.diZhiYear}"
            val resultMap =  ChengGuCalculator.calculate(yearGanZhi, mModel.baZi.nongLiMonth, mModel.baZi.nongLiDay, mModel.baZi.nongLiHour, true, mModel.baZiUserCase.sex, lunar.sect)
            view?.findViewById<TextView>(R.id.tvChengGuContent)?.let{
                val zhong = resultMap["zhong"]
                val desc =  resultMap["desc"]
                // Missing "zhong" or "desc" keys are appended as the text "null".
                it.text = StringBuilder().apply {
                    append("重量  ")
                    append(zhong)
                    append("\n")
                    append(desc)
                }.toString()
            }
            view?.findViewById<ConstraintLayout>(R.id.viewGuZhong)?.let{
                it.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 展示格局修改
     */
    fun setGeJuValue(){
        // Only saved cases may change their geJu.
        if(!mModel.isSaveCase) return
        val context = mContext
        val dialog = WuXingCustomizeDialog(context, 1, mModel.baZiOpinion.geJu, mModel.baZiOpinion.noteGeJu) {
            val stringBuilder: StringBuilder = StringBuilder("更换格局后，此次展示格局为：")
            // An empty pick shows the current geJu in the message, but the confirm action still
            // receives the raw, possibly empty, value.
            val geJu = it.ifEmpty {
                mModel.baZiOpinion.geJu
            }
            stringBuilder.append(geJu)
            stringBuilder.append("，重新排盘后将会按照系统计算进行格局展示，断事笔记也会根据您的选择修改。请确认是否修改？")
            val confirmDialog = WuXingConfirmDialog(mContext, stringBuilder.toString(), GeJuConfirmAction(this, it))
            confirmDialog.show()
        }
        dialog.show()
    }

}
