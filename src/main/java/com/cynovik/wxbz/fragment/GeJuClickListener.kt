/*
 * Opens CSGeJuDetailActivity for the host CSSeniorInfoFragment when the TextView is tapped. A tap
 * must first pass the repeat filter, then the FUNC_GE_JU feature check, then the fragment's
 * adjusting-time check. The detail screen is opened by the "key_id" argument when one is present,
 * and otherwise by the model's solar time together with the key_is_split_zi_shi flag.
 */
package com.cynovik.wxbz.fragment

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.CSGeJuDetailActivity
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class GeJuClickListener(
    private val targetView: View,
    private val minClickInterval: Long,
    private val fragment: CSSeniorInfoFragment,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within minClickInterval; checkable views always pass
        if (now - (targetView.getLastClickTime()) > minClickInterval || targetView is Checkable) {
            // The time is stored before the feature and adjusting-time checks, so a tap that those
            // checks refuse still restarts the interval.
            targetView.setLastClickTime(now)
            (targetView as TextView).apply {
                val msgId = arrayListOf(
                    R.string.string_advanced,
                    R.string.string_supremacy
                )

                // When FUNC_GE_JU is not allowed, a tip built from the two string resources is
                // shown and no screen opens.
                if (!FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_GE_JU)) {
                    BaziHelper.showExampleTip(fragment.mContext, msgId)
                    return
                }

                // While the host is still adjusting the date, the click does nothing.
                if (fragment.checkAdjustingTime()) {
                    return
                }

                // A missing arguments bundle and a missing key both become the empty string, so
                // both take the solar-time path.
                val id: String = fragment.arguments?.getString("key_id") ?: ""
                if (TextUtils.isEmpty(id)) {
                    // Defaults to true when the key or the whole bundle is absent.
                    val isSplitZiShi: Boolean =
                        fragment.arguments?.getBoolean("key_is_split_zi_shi", true)
                            ?: true
                    CSGeJuDetailActivity.startWithSolarTime(
                        fragment.mContext,
                        fragment.mModel.solarTime,
                        isSplitZiShi
                    )
                } else {
                    CSGeJuDetailActivity.startWithId(fragment.mContext, id)
                }
            }
        }
    }
}
