package com.cynovik.wxbz.fragment

import android.widget.TextView
import com.cynovik.wxbz.R

/**
 * Sets the picked 格局 on the tv_gj view of the fragment
 */
class GjSelectListener(private val fragment: NoteDuanShiFragment) : (String) -> Unit {
    override fun invoke(value: String) {
        fragment.requireView().findViewById<TextView>(R.id.tv_gj).text = value
    }
}
