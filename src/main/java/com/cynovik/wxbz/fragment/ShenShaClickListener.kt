/*
 * Shows the viewDaYunShenSha container and the rvShenSha list, and hides the tvShowDaYunShenSha
 * text, when the TextView is tapped. Each lookup calls requireView, so the fragment must still
 * have a view when the tap is handled.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class ShenShaClickListener(
    private val targetView: View,
    private val minClickInterval: Long,
    private val fragment: CSSeniorInfoFragment,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Ignore repeated clicks within minClickInterval; checkable views always pass
        if (now - (targetView.getLastClickTime()) > minClickInterval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            (targetView as TextView).apply {
                // These are fixed assignments, so a later accepted tap leaves the same layout in
                // place.
                fragment.requireView().findViewById<ConstraintLayout>(R.id.viewDaYunShenSha).visibility =
                    View.VISIBLE
                fragment.requireView().findViewById<RecyclerView>(R.id.rvShenSha).visibility =
                    View.VISIBLE
                // GONE, unlike INVISIBLE, also removes the text's space from the layout.
                fragment.requireView().findViewById<TextView>(R.id.tvShowDaYunShenSha).visibility =
                    View.GONE
            }
        }
    }
}
