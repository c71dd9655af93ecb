/*
 * Shows a short toast on the fragment's activity saying there are no images to save yet, and
 * returns that toast to the caller.
 */
package com.cynovik.wxbz.fragment

import android.widget.Toast

internal suspend fun doEventNoSaveToast(fragment: CSSeniorInfoFragment): Toast {
    return Toast.makeText(fragment.requireActivity(), "暂无需要保存的图片", Toast.LENGTH_SHORT).apply {
        show()
    }
}
