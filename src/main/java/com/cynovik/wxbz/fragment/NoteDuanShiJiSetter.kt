package com.cynovik.wxbz.fragment

import android.widget.TextView
import com.cynovik.wxbz.R

/**
 * Sets the given text on the tv_ji view of the fragment
 */
class NoteDuanShiJiSetter(private val fragment: NoteDuanShiFragment) : (String) -> Unit {
    override fun invoke(value: String) {
        // requireView throws IllegalStateException if this runs before the fragment's view is
        // created or after it is destroyed.
        fragment.requireView().findViewById<TextView>(R.id.tv_ji).text = value
    }
}
