package com.cynovik.wxbz.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.ComposingStickDetailTabActivity
import com.cynovik.wxbz.dialog.EditNameBottomDialog
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.util.SpanUtils
import app.main.module.util.PrefsStore as PreferenceStore
import app.bazi.common.util.ButtonStyler
import lib.common.core.util.SiLingTable as ZhiCangHelper
import appcore.feature.module.common.AdBaseActivity

/**
 * 排盘详情页 - 简易信息
 */
@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : AdBaseActivity() {

    var isBaZiLibrary = false
    var needsVipRefresh = false

    val minClickInterval = 1000

    var remarkExpanded = false

    val refreshDelayMillis = 800L

    lateinit var mModel: CSBasicModel
    var earthAnimator: ObjectAnimator? = null
    var woodAnimator: ObjectAnimator? = null
    var goldAnimator: ObjectAnimator? = null
    var fireAnimator: ObjectAnimator? = null
    var moonAnimator: ObjectAnimator? = null

    /**
     * 可见时刷新旺衰、格局、喜忌的显示，备注为空时显示原值
     */
    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        // mModel is lateinit, so this check keeps a visibility change that comes before the model
        // is set from throwing.
        if (isVisibleToUser && this::mModel.isInitialized) {
            Log.d("tvShuaiWangValue1", "onEvent: " + mModel.baZiOpinion.noteWangSuai)
            view?.findViewById<TextView>(R.id.tvShuaiWangValue)?.let {
                // A user note, when not empty, takes the place of the computed value; an empty
                // note falls back to it. The same rule applies to 格局, 喜 and 忌 below.
                it.text = mModel.baZiOpinion.noteWangSuai.ifEmpty { mModel.baZiOpinion.wangSuai }
            }

            view?.findViewById<TextView>(R.id.tvGeJuValue)?.let {
                it.text = mModel.baZiOpinion.noteGeJu.ifEmpty { mModel.baZiOpinion.geJu }
            }

            view?.findViewById<TextView>(R.id.tvXiValue)?.let {
                it.text = mModel.baZiOpinion.noteXi.ifEmpty { mModel.baZiOpinion.xi }
            }

            view?.findViewById<TextView>(R.id.tvJiValue)?.let {
                it.text = mModel.baZiOpinion.noteJi.ifEmpty { mModel.baZiOpinion.ji }
            }
        }
    }

    fun refreshSiLingInfo() {
        val nameSP = PreferenceStore(mContext, "sp_name_constant")
        // The switch defaults to true, so the 司令 line shows until it is turned off.
        if (nameSP?.getBoolean2("key_switch_si_ling_set", true) == true) {
            val siLingSetID: Int = nameSP.getInt2("key_si_ling_set_id", 1)
            val diffDaysByLunar = mModel.baZi.diffDaysByLunar
            // 当月地支
            val diZhiMonth: String = mModel.baZi.diZhiMonth
            // The result depends on the chosen set, the month branch and the lunar day offset. Set
            // 1 is used when none is stored.
            val siLingDesc = ZhiCangHelper.getSiLingDesc(siLingSetID, diZhiMonth, diffDaysByLunar)
            // A null or empty description hides the line. The !! below relies on this check.
            if (!TextUtils.isEmpty(siLingDesc)) {
                val chars = ButtonStyler.getStemOrBranchElement(siLingDesc!!)
                val spanUtils = SpanUtils()
                spanUtils.append("人元司令分野：")
                spanUtils.append(siLingDesc)
                spanUtils.append(chars)
                spanUtils.append("用事")
                view?.findViewById<TextView>(R.id.tvSiLing)?.text = spanUtils.build()
                view?.findViewById<TextView>(R.id.tvSiLing)?.visibility =
                    View.VISIBLE
            } else {
                view?.findViewById<TextView>(R.id.tvSiLing)?.visibility =
                    View.GONE
            }
        } else {
            view?.findViewById<TextView>(R.id.tvSiLing)?.visibility =
                View.GONE
        }
    }

    /**
     * 更新排盘备注
     */
    fun refreshComposingRemark() {
        // With no remark, a placeholder is shown instead of an empty label.
        val sbRemarkDesc =
            StringBuilder(
                "排盘备注：" + mModel.baZiUserCase.caseRemark.ifEmpty { "暂无备注" }
            )

        // requireView throws when the view is gone, unlike the view?. lookups, which just skip.
        requireView().findViewById<TextView>(R.id.tvExpandRemark).apply {
            visibility =
                if (mModel.baZiUserCase.caseRemark.isNotEmpty()) View.VISIBLE else View.GONE
        }
        val toggleText =
            if (remarkExpanded) "收起备注" else "查看更多"
        view?.findViewById<TextView>(R.id.tvExpandRemark)?.apply {
            text = toggleText
        }
        requireView().findViewById<TextView>(R.id.tvExpandRemark).apply {
            // OR adds the underline and anti-alias flags while keeping the ones already set, so
            // repeated calls change nothing.
            paintFlags =
                paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        view?.findViewById<TextView>(R.id.tv_composing_desc)?.apply {
            text = sbRemarkDesc
        }

        view?.findViewById<TextView>(R.id.tv_composing_desc)?.apply {
            // When collapsed, only the first line of the remark shows.
            maxLines = if (remarkExpanded) Int.MAX_VALUE else 1
        }
    }

    // 修改案例名称
    fun editCaseName() {
        val caseId = mModel.baZiUserCase.id
        // An id of zero or below marks an unsaved case, which cannot be renamed.
        if (caseId <= 0) {
            Toast.makeText(requireActivity(), "非保存案例，不支持修改名字", Toast.LENGTH_SHORT).show()
            return
        }

        val currentName = view?.findViewById<TextView>(R.id.tvCaseName)?.text?.toString() ?: ""
        EditNameBottomDialog(
            mActivity,
            "修改案例名称",
            currentName
        ) { newName ->
            if (mActivity is ComposingStickDetailTabActivity) {
                (mActivity as ComposingStickDetailTabActivity).updateCaseName(caseId, newName)
            } else {
                Toast.makeText(requireActivity(), "修改失败，请重试", Toast.LENGTH_SHORT).show()
            }
        }.show()
    }

    // 切换显示图标的选中状态后刷新显示
    fun onIconVisibleClick(view: View) {
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1).isSelected =
            !requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1).isSelected
        refreshContentVisibility()
    }

    fun onSwitchCheckedChange(button: CompoundButton, isChecked: Boolean) {
        applySwitchState()
    }

    companion object {
        @JvmStatic
        fun newInstance(): CSSimpleInfoFragment {
            val args = Bundle()

            val fragment = CSSimpleInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
