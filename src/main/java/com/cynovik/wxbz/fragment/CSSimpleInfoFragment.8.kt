package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.util.SpanUtils
import app.bazi.common.util.ButtonStyler as BaziHelper
import appcore.feature.module.common.AdBaseActivity

/**
 * Labels are built by concatenating fixed prefixes with model values.
 */
@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : AdBaseActivity() {

    lateinit var mModel: CSBasicModel // 八字模型，包含了排盘基本信息

    /**
     * Every field reads mModel, so it must be assigned first or the lateinit access throws. An
     * empty case name falls back to the "key_name" argument, both here and in the tvName row.
     */
    fun showCaseInfo() {
        /*姓名*/
        (findCachedViewById(R.id.tvCaseName) as TextView?)?.text = (if (mModel.baZiUserCase.caseName.isEmpty()) arguments?.getString("key_name") else mModel.baZiUserCase.caseName).toString()


        /*公历*/
        (findCachedViewById(R.id.tvCalenderDate) as TextView?)?.text = "公历：" + mModel.baZiUserCase.solarCalendar

        /*农历*/
        (findCachedViewById(R.id.tvLunarCalenderDate) as TextView?)?.text = "农历：" + mModel.baZiUserCase.lunarDateFormat

        /*生肖*/
        BaziHelper.getZodiacIconRes(mModel.baZiUserCase.animal).let {
            // -1 means the animal has no icon resource, so the image is hidden instead of given an
            // invalid id.
            if (it == -1) (findCachedViewById(R.id.ivZodiacImg) as ImageView?)?.visibility = View.GONE
            else {
                (findCachedViewById(R.id.ivZodiacImg) as ImageView?)?.apply {
                    setImageResource(it)
                }
                (findCachedViewById(R.id.ivZodiacImg) as ImageView?)?.visibility = View.VISIBLE
            }
        }

        /**姓名*/
        (findCachedViewById(R.id.tvName) as TextView?)?.text = "姓名：" + if (mModel.baZiUserCase.caseName.isEmpty()) arguments?.getString("key_name") else mModel.baZiUserCase.caseName



        /**性别*/
        (findCachedViewById(R.id.tvSex) as TextView?)?.text = "性别：" + BaziHelper.getGenderName(mModel.baZiUserCase.sex)

        (findCachedViewById(R.id.tvLunarDate) as TextView?)?.text = "农历：" + mModel.baZiUserCase.lunarDateFormat

        /**生肖*/
        (findCachedViewById(R.id.tvZodiac) as TextView?)?.text = "生肖：" + mModel.baZiUserCase.animal

        /**公历：：*/
        (findCachedViewById(R.id.tvSolarCalendar) as TextView?)?.text = "公历：" + mModel.baZiUserCase.solarCalendar

        (findCachedViewById(R.id.tvApparentSolarTime) as TextView?)?.text = "真太阳时：" + mModel.baZiUserCase.solarTimeText

        (findCachedViewById(R.id.tvAddress) as TextView?)?.text = "地区：" + (mModel.baZiUserCase.address.takeIf { it.isNotEmpty() } ?: "未知地（北京时间）")

        // The self-description section exists only for saved cases, so the description is loaded
        // only then and hidden otherwise.
        if (mModel.isSaveCase) {
            (findCachedViewById(R.id.ll_desc) as LinearLayout?)?.visibility = View.VISIBLE
            loadDescription() // 加载这个档的自述
        }else{
            (findCachedViewById(R.id.ll_desc) as LinearLayout?)?.visibility = View.GONE
        }

        // 节气节日
        val stbJieQi = SpanUtils()
        // Term times go into a separate builder so they show in tvSolarTermsDesc, apart from the
        // day counts in tvSolarTerms.
        val stbJieQiHour = SpanUtils()
        stbJieQi.append("出生节气：")
        if (!TextUtils.isEmpty(mModel.beforeJieQiName)) {
            // Builds e.g. "出生节气：生于立春后3天，雨水前12天": days since the previous term, then days until the
            // next, each count drawn in its own colour.
            stbJieQi.append("生于${mModel.beforeJieQiName}后")
            stbJieQi.append("${mModel.beforeJieQiCountDay}").setForegroundColor(ContextCompat.getColor(mContext, 2131099730))
            stbJieQi.append("天，")
            if (!TextUtils.isEmpty(mModel.beforeJieQiTime)) {
                // A time is added only when the previous term's name is also present; a time
                // without a name is ignored.
                stbJieQiHour.append("${mModel.beforeJieQiName}：${mModel.beforeJieQiTime}")
                stbJieQiHour.commit()
            }
        }
        if (!TextUtils.isEmpty(mModel.afterJieQiName)) {
            stbJieQi.append("${mModel.afterJieQiName}前")
            stbJieQi.append("${mModel.afterJieQiCountDay}").setForegroundColor(ContextCompat.getColor(mContext, 2131099730))
            stbJieQi.append("天")
            if (!TextUtils.isEmpty(mModel.afterJieQiTime)) {
                stbJieQiHour.append("${mModel.afterJieQiName}：${mModel.afterJieQiTime}")
            }
        }
        stbJieQi.build().also { ssb ->
            (findCachedViewById(R.id.tvSolarTerms) as TextView?)?.also {
                it.visibility = if (TextUtils.isEmpty(ssb.toString())) View.GONE else View.VISIBLE
                it.text = ssb
            }
        }
        stbJieQiHour.build().also { ssb ->
            (findCachedViewById(R.id.tvSolarTermsDesc) as TextView?)?.also {
                it.visibility = if (TextUtils.isEmpty(ssb.toString())) View.GONE else View.VISIBLE
                it.text = ssb
            }
        }
        val stbFestival = SpanUtils()
        stbFestival.append("最近的节日：")
        // Same pattern as the terms: days since the last festival, then days left until the next;
        // either part is skipped when its name is empty.
        if (!TextUtils.isEmpty(mModel.beforeJieRiName)) {
            stbFestival.append("${mModel.beforeJieRiName}已过")
            stbFestival.append("${mModel.beforeJieRiCountDay}").setForegroundColor(ContextCompat.getColor(mContext, 2131099730))
            stbFestival.append("天，")
        }
        if (!TextUtils.isEmpty(mModel.afterJieRiName)) {
            stbFestival.append("${mModel.afterJieRiName}剩余")
            stbFestival.append("${mModel.afterJieRiCountDay}").setForegroundColor(ContextCompat.getColor(mContext, 2131099730))
            stbFestival.append("天")
        }
        stbFestival.build().also { ssb ->
            (findCachedViewById(R.id.tvFestival) as TextView?)?.also {
                it.visibility = if (TextUtils.isEmpty(ssb.toString())) View.GONE else View.VISIBLE
                it.text = ssb
            }
        }


        /**星座：：*/
        (findCachedViewById(R.id.tvConstellation) as TextView?)?.text = "星座：" + mModel.xinZuo

        /**胎元：：*/
        (findCachedViewById(R.id.tvTaiYuan) as TextView?)?.text = "胎元：" + mModel.baZi.taiYuan

        /**胎息：：*/
        (findCachedViewById(R.id.tvTaiXi) as TextView?)?.text = "胎息：" + mModel.baZi.taiXi

        /**命宫：：*/
        (findCachedViewById(R.id.tvMingGong) as TextView?)?.text = "命宫：" + mModel.baZi.mingGong

        /**身宫：：*/
        (findCachedViewById(R.id.tvShenGong) as TextView?)?.text = "身宫：" + mModel.baZi.shenGong

        /**空亡：：*/
        (findCachedViewById(R.id.tvKongWang) as TextView?)?.text = "空亡：" + mModel.baZi.xunKongYear + ' ' + mModel.baZi.xunKongMonth + ' ' + mModel.baZi.xunKongDay + ' ' + mModel.baZi.xunKongHour



        //八字其他信息
        (findCachedViewById(R.id.tvRunYueDesc) as TextView?)?.visibility = if (mModel.baZi.nongLiMonth.contains("闰")) View.VISIBLE else View.GONE

    }
}
