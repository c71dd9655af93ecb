/*
 * Displays text in one bundled font asset, fetched through FontManager and cached lazily, with
 * bold and italic faces built from it on first use. Construction applies the normal face, and
 * detaching from the window applies it again, so a bold or italic style a caller sets lasts only
 * until the view is detached.
 */
package com.cynovik.wxbz.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CustomFontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // 缓存字体，避免重复加载
    private val normalTypeface by lazy {
        FontManager.getInstance(context).getTypeface("fonts/PingFangBold.ttf")
    }
    private val italicTypeface by lazy {
        Typeface.create(normalTypeface, Typeface.ITALIC)
    }
    private val boldTypeface by lazy {
        Typeface.create(normalTypeface, Typeface.BOLD)
    }

    init {
        // 初始化时设置默认样式
        setNormalStyle()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 在视图从窗口分离时恢复默认样式
        setNormalStyle()
    }

    fun setBoldStyle() {
        typeface = boldTypeface
        setTypeface(typeface, Typeface.NORMAL)
    }

    fun setItalicStyle() {
        typeface = italicTypeface
        setTypeface(typeface, Typeface.ITALIC)
    }

    fun setNormalStyle() {
        typeface = normalTypeface
        setTypeface(typeface, Typeface.NORMAL)
    }
}
