/*
 * Opens a paraphrase dialog about the fragment's case animal, but only when a click gets past a
 * per-view debounce check.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

/**
 * Click listener that shows the paraphrase dialog for the selected case's animal
 */
class CalendarAnimalClickListener(
    private val clickedView: View,
    private val minClickDelay: Long,
    private val calendarFragment: PersonalCalendarFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = getLastClickTime(clickedView)
        // A click within minClickDelay ms of the last accepted one is dropped unless the view is
        // Checkable; e.g. delay 500, last 1000, now 1400 gives 400 ≤ 500, so it returns.
        if (currentTime - lastClickTime <= minClickDelay && clickedView !is Checkable) return
        setLastClickTime(clickedView, currentTime)

        // A null caseModel or animal falls back to an empty string.
        val dialog = HtmlParaphraseDialog(
            calendarFragment.mContext,
            calendarFragment.caseModel?.animal ?: "",
            BaziHelper.zodiacRuleHtml
        )
        dialog.show()
    }
}
