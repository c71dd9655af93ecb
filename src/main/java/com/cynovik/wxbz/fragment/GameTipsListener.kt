package com.cynovik.wxbz.fragment

import com.cynovik.wxbz.activity.WuYunLiuQiTabActivity

/**
 * Runs once the 五运六气 game tip is confirmed: opens the 五运六气 screen.
 */
class GameTipsListener(private val fragment: ComposingStickFragment) : () -> Unit {
    override fun invoke() {
        WuYunLiuQiTabActivity.start(fragment.mContext)
    }
}
