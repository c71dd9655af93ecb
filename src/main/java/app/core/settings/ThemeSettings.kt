package app.core.settings

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import com.cynovik.wxbz.R

/**
 * Single process-wide instance: every field is shared by all callers and keeps the value last
 * assigned. Nothing here orders writes across threads.
 */
object ThemeSettings {
    var radius: Int = 0
    var strokeColor: Int = 0
    var strokeWidth: Int = 0
    var backgroundColor: Int = 0
    var textColor: Int = 0
    var cornerRadius: Int = 0
    var padding: Int = 0
    var dimAlpha: Float = 0f
    var titleSize: Float = 0f
    var maxWidth: Int = 0
    var opacity: Float = 0f
    var duration: Int = 0
    var speed: Float = 0f
    var tag: String? = null
    var spacing: Int = 0
    var maxLines: Int = 0
    var marginEnd: Int = 0
    /**
     * This is the only flag that starts true; every other Boolean here starts false.
     */
    var enabled: Boolean = true
    var rowCount: Int = 0
    var label: String? = null
    var adapterLiuNian1: Drawable? = null
    var priority: Int = 0
    var gravity: Int = 0
    var hidden: Boolean = false
    var itemHeight: Int = 0
    var focused: Boolean = false
    var elevation: Int = 0
    var thumbDrawable: Drawable? = null
    var translationX: Float = 0f
    var density: Float = 0f
    var weight: Int = 0
    var headerDrawable: Drawable? = null
    var subtitleSize: Float = 0f
    var offsetX: Int = 0
    var animationDelay: Int = 0
    var rotation: Int = 0
    var lineSpacing: Float = 0f
    var checked: Boolean = false
    var insetRight: Int = 0
    var minWidth: Int = 0
    var visible: Boolean = false
    var dividerDrawable: Drawable? = null
    var iconSize: Int = 0
    var expanded: Boolean = false
    var loading: Boolean = false
    var overlayDrawable: Drawable? = null
    var offsetY: Int = 0
    var alignment: Int = 0
    var shadowSize: Int = 0
    var insetLeft: Int = 0
    var tintColor: Int = 0
    var foregroundDrawable: Drawable? = null
    var columnCount: Int = 0
    var pressedDrawable: Drawable? = null
    var iconDrawable: Drawable? = null
    var marginStart: Int = 0
    var insetTop: Int = 0
    var minHeight: Int = 0
    var selectedDrawable: Drawable? = null
    var insetBottom: Int = 0
    var type: Int = 0
    var pressed: Boolean = false
    var animating: Boolean = false
    var itemWidth: Int = 0
    var alphaLevel: Float = 0f
    var ready: Boolean = false
    /**
     * Like opacity, alphaLevel and density, this starts at 0f until assigned, so a size scaled by
     * it comes out zero (100 × 0f = 0).
     */
    var scale: Float = 0f
    var selectable: Boolean = false
    var clickable: Boolean = false
    var hint: String? = null
    var scrollOffset: Int = 0
    /** Alpha of the days of the last or next month shown in a month page (0-255). */
    var lastOrNextMonthAlpha: Int = 90
    /** Solar-day text colour of a checked date, drawn over its checked background. */
    var checkedTextColor: Int = android.graphics.Color.WHITE
    /** Alpha of the texts of a checked date (0-255). */
    var checkedTextAlpha: Int = 255

    /*
     * The month calendar's style, read by PerpetualCalendarPainter as it draws each cell: checked
     * backgrounds (drawable ids), the solar-day colour, the gan-zhi alpha, the alpha of disabled
     * dates and the least lower-half height (px) for the festival lines.
     */
    init {
        strokeColor = R.drawable.calendar_checked_background
        insetRight = R.drawable.calendar_today_checked_background
        insetTop = Color.parseColor("#333333")
        textColor = 255
        marginStart = 50
        density = 40f * Resources.getSystem().displayMetrics.density
    }
}
