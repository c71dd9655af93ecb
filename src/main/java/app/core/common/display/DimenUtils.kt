package app.core.common.display

import android.content.Context
import android.util.TypedValue

/** dp/sp to pixel conversions against the context's display metrics. */
object DimenUtils {

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics) + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp(context: Context, dp: Float): Int = dpToPx(context, dp)

    /** Whole-dp form, e.g. a 1dp stroke width. */
    @JvmStatic
    fun title(context: Context, dp: Int): Int = dpToPx(context, dp.toFloat())

    @JvmStatic
    fun spToPx(context: Context, sp: Float): Int = (spToPxFloat(context, sp) + 0.5f).toInt()

    /** Pixel size for text-size setters that take a float. */
    @JvmStatic
    fun sp2px(context: Context, sp: Float): Float = spToPxFloat(context, sp)

    @JvmStatic
    fun sp(context: Context, sp: Float): Float = spToPxFloat(context, sp)

    private fun spToPxFloat(context: Context, sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
}
