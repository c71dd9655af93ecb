/*
 * Attaches click and switch handlers to the basic-info views and fills the five de-ling text rows
 * from a lookup keyed by the month branch. Both methods call requireView() right away, so they can
 * only run while a view exists. The handlers share mModel: some only read it to open screens,
 * dialogs or subtitle texts, and the leap-month switch writes baZi.bRunYue into it before saving.
 * updateDeLingViews reads mModel.baZi.diZhiMonth and sets each row's text through setTextValue.
 */
package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import app.common.core.util.bazi.DeLingUtil as ResourceLookup
import appcore.feature.module.common.AdBaseActivity
import com.google.android.material.snackbar.Snackbar
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import com.cynovik.wxbz.R

// Left out of the build (see build/left-out.txt): what could not be moved into
// CSSimpleInfoFragment.kt. These members call the API of another version of the app that this
// app does not have: clicks, mistouchFree, xyj, eightCharsActivity / EightCharsActivity, launchCase,
// TxtDocActivity, Gua64Answer, ChangeCalendarFragment, setTextWithAnim, deLingSecond, fadeVisible,
// fadeGone, visible/unVisible, Snackbar top()/attach(), acRes, MicroAnswerDialog, DialogHelper,
// showInputNameDialog, showEditAddressDialog, showEditLunarDateDialog, saveAndRefreshUI and
// setTextValue. The class's other members are in CSSimpleInfoFragment.kt.
@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : AdBaseActivity() {

    // region Init listeners

    fun initClickListeners() {
        // 基本信息区点击事件
        requireView().findViewById<TextView>(R.id.tvSearch28Star)
            .let {
                // OR adds the underline and anti-alias flags and keeps any flags already set.
                // Running this again changes nothing.
                it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                it.clicks(400L) {
                    // The click does something only while icon_xing_mu_yun is visible. Otherwise
                    // the tap is ignored.
                    if (requireView().findViewById<ImageView>(R.id.icon_xing_mu_yun).isVisible) {
                        R.id.tvSearch28Star.mistouchFree{
                            xyj(requireContext(), mModel.baZiUserCase.caseInfoText)
                        }
                    }
                }
            }
        requireView().findViewById<TextView>(R.id.tvSearch64)
            .let {
                it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                it.clicks(400L) {
                    R.id.tvSearch64.mistouchFree {
                        eightCharsActivity.getSysCase {
                            // The when has no else branch. Depth 0 or 1 calls launchCase, depth 2
                            // opens a text document built from Gua64Answer, and any other depth
                            // (for example 3 or -1) does nothing.
                            when (mModel.baZiUserCase.guaPointDepth) {
                                in 0..1 -> {
                                    launchCase(
                                        requireContext(),
                                        mModel.baZiUserCase.guaPointIndex, false
                                    )
                                }

                                2 -> TxtDocActivity.start(
                                    requireContext(),
                                    Gua64Answer.get(mModel.baZiUserCase.guaPointIndex),
                                    false
                                )
                            }

                        }
                    }
                }
            }
        requireView().findViewById<TextView>(R.id.tvZodiac).clicks(400L) {
        }
        requireView().findViewById<TextView>(R.id.tvSex).clicks(400L) {
        }
        requireView().findViewById<TextView>(R.id.tvApparentSolarTime).clicks(400L) {
            // The whole mModel goes into the bundle under the key "modelCalendar". putParcelable
            // only accepts a Parcelable, so mModel's type must implement it.
            mistouchFree{eightCharsActivity.start(ChangeCalendarFragment::class.java, Bundle().also { bundle->bundle.putParcelable("modelCalendar", mModel) })}
        }
        requireView().findViewById<TextView>(R.id.tvRunYueDesc).clicks(400L) {
            // The animated text joins the month's YueLing, deLingSecond and the clicked view's
            // tag, with "》:" between the last two.
            mistouchFree { setTextWithAnim(requireActivity(), it as TextView, "${mModel.baZi.YueLing}$deLingSecond》:${it.tag}") }
        }
        // Leap month switch.
        requireView().findViewById<SwitchCompat>(R.id.switchRunYue).setOnCheckedChangeListener { _, isChecked ->
            requireView().findViewById<TextView>(R.id.tvRunYueDesc).apply {
                // The description row is shown or hidden to match the switch, before the model is
                // changed.
                if (isChecked) {
                    fadeVisible()
                } else {
                    fadeGone()
                }
            }
            // The flag is written before saveAndRefreshUI runs, so the save and the refresh see
            // the new leap-month value.
            mModel.baZi.bRunYue = isChecked
            R.id.switchRunYue.mistouchFree {
                saveAndRefreshUI()
                Snackbar.make(requireView(), "已排完显示", Snackbar.LENGTH_SHORT)
                    .top()
                    .attach(requireActivity())
                    .show()
            }
        }
        requireView().findViewById<TextView>(R.id.tvWuXingTitle).clicks(400L) {
            mistouchFree {
                requireView().findViewById<QMUISpanTouchFixTextView>(R.id.tvWuXingDesc).let {
                    // Each tap flips the description's visibility: visible becomes hidden, hidden
                    // becomes visible.
                    if (it.isVisible)
                        it.unVisible()
                    else
                        it.visible()
                }
                // Resets the tip icon to full opacity. Tapping the icon lowers it to 102.
                requireView().findViewById<ImageView>(R.id.icon_tip_wu_xing).imageAlpha = 255
            }
        }
        requireView().findViewById<ImageView>(R.id.icon_tip_wu_xing).clicks(400L) {
            // 102 out of 255 dims the icon to 40% opacity. It stays dimmed until the five-elements
            // title is tapped.
            requireView().findViewById<ImageView>(R.id.icon_tip_wu_xing).imageAlpha = 102
            mistouchFree {
                acRes {
                    // Dialog that lists four things to check when the five-elements result looks
                    // wrong: the entered hour, the local-time offset, true-solar-time correction
                    // and the language setting.
                    MicroAnswerDialog.Builder()
                        .setTitle("五行异常问题")
                        .setTitlePx(15f)
                        .setWidthMatch()
                        .append(
                            "1.查看您输入的时辰(北京时间)\n"
                                    + "2.您所在地点的地方时和北京时间是否有偏差\n"
                                    + "3.是否需要进行真太阳时校正。\n"
                                    + "4.大部分问题都是未切换中文版导致数据出现异常的"
                        )
                        .build()
                        .show()
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tvShuaiWangValue).clicks(400L) {
            mistouchFree {
                // If supportActionBar is null, the safe call skips both the subtitle and the
                // Snackbar. The Snackbar is only shown from the completion lambda, after the
                // subtitle is set.
                EightCharsActivity.instance.supportActionBar?.setSubTitleWithAnim(mModel.ganZhi.sbJu.toString().trim()) {
                    eightCharsActivity.acRes {
                        Snackbar.make(requireView(), "从干支的强弱得出", Snackbar.LENGTH_SHORT)
                            .top()
                            .attach(requireActivity())
                            .show()
                    }

                }
            }
        }
        requireView().findViewById<TextView>(R.id.tvGeJuValue).clicks(400L) {
            mistouchFree {
                EightCharsActivity.instance.supportActionBar?.setSubTitleWithAnim(mModel.ganZhi.geJu) {
                    eightCharsActivity.acRes {
                        Snackbar.make(requireView(), "由月令和年月日时的干支分析得出", Snackbar.LENGTH_SHORT)
                            .top()
                            .attach(requireActivity())
                            .show()
                    }

                }
            }
        }
        requireView().findViewById<TextView>(R.id.tvXiValue).clicks(400L) {
            mistouchFree {
                EightCharsActivity.instance.supportActionBar?.setSubTitleWithAnim(
                    (it as TextView).text.removePrefix(":")
                ) {
                    eightCharsActivity.acRes {
                        Snackbar.make(requireView(), "求五行的生克，从年的卦象得出", Snackbar.LENGTH_SHORT)
                            .top()
                            .attach(requireActivity())
                            .show()
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tvJiValue).clicks(400L) {
            mistouchFree {
                EightCharsActivity.instance.supportActionBar?.setSubTitleWithAnim(
                    (it as TextView).text.removePrefix(":")
                ) {
                    eightCharsActivity.acRes {
                        Snackbar.make(requireView(), "求五行的生克，从年的卦象得出", Snackbar.LENGTH_SHORT)
                            .top()
                            .attach(requireActivity())
                            .show()
                    }
                }
            }
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1)
            .setOnClickListener { _ ->
                mistouchFree {
                    requireView().findViewById<TextView>(R.id.tvSiLing).let {
                        // XOR flips the underline bit on every tap, so the underline and the
                        // visibility change together.
                        it.paintFlags = it.paintFlags xor Paint.UNDERLINE_TEXT_FLAG
                        if (it.isVisible)
                            it.unVisible()
                        else it.visible()
                    }
                }
            }
        // The eye button starts in the selected state, which is set once when the listeners are
        // wired.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1).isSelected =
            true
        requireView().findViewById<TextView>(R.id.tvSiLing).clicks(400L) {
            mistouchFree {
                DialogHelper.getDeLingContext(requireContext(), mModel)
                    .show(requireActivity().supportFragmentManager)
            }
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ivEditComposingDesc).clicks(400L) {
            // This call passes 300 to mistouchFree, while most other handlers use its default.
            mistouchFree(300) { showEditComposingRemarkDialog() }
        }
        requireView().findViewById<TextView>(R.id.tvExpandRemark).clicks(400L) {
            mistouchFree {
                if (it.isVisible) {
                    it.unVisible()
                    // Hiding the remark also fades out its edit button, and showing the remark
                    // fades it back in.
                    requireView().findViewById<QMUIAlphaImageButton>(R.id.ivEditComposingDesc).fadeGone()
                } else {
                    it.visible()
                    requireView().findViewById<QMUIAlphaImageButton>(R.id.ivEditComposingDesc).fadeVisible()
                }
            }
        }
        // Edit case base info.
        requireView().findViewById<QMUIAlphaImageButton>(R.id.ivEditCaseName).clicks(400L) {
            // The name, address and lunar-date edit buttons each open their own dialog. The
            // lunar-date one passes 300, like the remark editor.
            mistouchFree { showInputNameDialog() }
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iVEditAddress).clicks(400L) {
            mistouchFree { showEditAddressDialog() }
        }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iVEditLunarDate).clicks(400L) {
            mistouchFree(300) { showEditLunarDateDialog() }
        }
    }
    //region Update display

    fun updateDeLingViews() {
        // The de-ling text is looked up from the month's earthly branch alone.
        val deLingText = ResourceLookup.getDeLing(mModel.baZi.diZhiMonth)
        // The split is on the full-width '；', not on ASCII ';'. Example: "a；b；c" gives three
        // parts.
        val sources = deLingText.split("；")
        if (sources.isEmpty()) {
            requireView().findViewById<View?>(R.id.viewDeLing)?.visibility = View.GONE
            return
        }
        // The container is made visible before its rows are filled. The safe call skips this step
        // if viewDeLing is not found.
        requireView().findViewById<View?>(R.id.viewDeLing)?.visibility = View.VISIBLE
        // getOrNull fills missing rows with "". With three parts, tvDeLing4 and tvDeLing5 get "",
        // and any parts after the fifth are dropped. An empty lookup result splits into one empty
        // part, so every row gets "".
        setTextValue(requireView().findViewById(R.id.tvDeLing1), sources.getOrNull(0) ?: "")
        setTextValue(requireView().findViewById(R.id.tvDeLing2), sources.getOrNull(1) ?: "")
        setTextValue(requireView().findViewById(R.id.tvDeLing3), sources.getOrNull(2) ?: "")
        setTextValue(requireView().findViewById(R.id.tvDeLing4), sources.getOrNull(3) ?: "")
        setTextValue(requireView().findViewById(R.id.tvDeLing5), sources.getOrNull(4) ?: "")
    }

    //endregion
}
