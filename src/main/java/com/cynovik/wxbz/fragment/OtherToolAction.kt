/*
 * Function object that opens WuYunLiuQiTabActivity from the fragment's context each time it is
 * invoked.
 */
package com.cynovik.wxbz.fragment

import com.cynovik.wxbz.activity.WuYunLiuQiTabActivity

internal class OtherToolAction(private val fragment: ComposingStickFragment) : () -> Unit {
    override fun invoke() {
        WuYunLiuQiTabActivity.start(fragment.mContext)
    }
}
