package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import app.common.base.ResourceLookup.click.lastClickTime

/**
 * Click listener that drops a click coming within interval ms of the last accepted one on the same
 * view (checkable views always pass), then hands the view to onClick. Callers subclass it inline:
 * `object : CheckDoubleClickListener(400, fun(_: View) { … }) {}`.
 */
abstract class CheckDoubleClickListener(
    private val interval: Int,
    private val onClick: (View) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - v.lastClickTime > interval || v is Checkable) {
            v.lastClickTime = now
            onClick.invoke(v)
        }
    }
}
