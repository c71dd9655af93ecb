/*
 * Opens IntelligentSiZhuSeniorTabActivity and passes it the data of the fragment's mAdapterBasic1
 * as a Gson JSON string. Before that, each tap goes through the repeat filter. It is refused with
 * a tip when FUNC_SMART_FOUR_PILLARS is not allowed, and it is ignored while the fragment reports
 * it is adjusting time.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.google.gson.Gson
import com.cynovik.wxbz.activity.IntelligentSiZhuSeniorTabActivity
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class SmartFourPillarsClickListener(
    private val targetView: View,
    private val minClickInterval: Long,
    private val fragment: CSSeniorInfoFragment,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within minClickInterval; checkable views always pass
        if (now - (targetView.getLastClickTime()) > minClickInterval || targetView is Checkable) {
            // The time is stored before the feature and adjusting-time checks, so a refused tap
            // still restarts the interval.
            targetView.setLastClickTime(now)
            (targetView as TextView).apply {
                // These ids go to showExampleTip only when the feature check fails, yet the list
                // is built on every accepted tap.
                val msgId = arrayListOf(
                    2131624429,
                    2131624430,
                    2131624431
                )
                if (!FuncSwitchUtils.checkFuncAllowed(FuncEnum.FUNC_SMART_FOUR_PILLARS)) {
                    BaziHelper.showExampleTip(fragment.mContext, msgId)
                    return
                }
                // While the host is still adjusting the date/hour the click does nothing (a hint is shown).
                if (fragment.checkAdjustingTime()) {
                    return
                }

                // The JSON string is taken at tap time, so the activity gets a snapshot, and later
                // changes to the adapter's list do not reach it.
                val jsonStr: String = Gson().toJson(fragment.mAdapterBasic1.data)
                IntelligentSiZhuSeniorTabActivity.launch(fragment.mContext, jsonStr)
            }
        }
    }
}
