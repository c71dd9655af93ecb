/*
 * Base bottom sheet dialog whose subclasses supply a layout id and an initView step, both run once
 * in onCreate. Each onStart sizes the sheet from getPeekHeight and applies the drag and cancel
 * flags from the open methods. A separate loading dialog can be shown and hidden on top of the
 * sheet.
 */
package com.app.common.base

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.blankj.utilcode.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cynovik.wxbz.dialog.ProgressLoadingDialog

abstract class BaseBottomSheetDialog(
    context: Context
    // theme style resource of the bottom sheet
) : BottomSheetDialog(context, 2131886642) {
    /**
     * Holds the most recently created loading dialog, and only that one is dismissed by
     * hideLoadingDialog.
     */
    private var progressLoadingDialog: ProgressLoadingDialog? = null

    abstract fun getContentViewId(): Int

    abstract fun initView()

    /**
     * The default -1 makes changePeekHeight skip. It is also passed to setLayout, where -1 equals
     * MATCH_PARENT, so the window fills the height.
     */
    open fun getPeekHeight() = -1

    open fun isFixHeight() = true

    open fun isDraggable() = false

    open fun isCancelable() = false

    private fun changePeekHeight() {
        val peekHeight = getPeekHeight()
        // Only positive values resize the sheet; for 600, the peek becomes 600 and, with
        // isFixHeight true, the container is also fixed at 600.
        if (peekHeight > 0) {
            val contentView = findViewById<View>(R.id.design_bottom_sheet)
            if (contentView != null) {
                BottomSheetBehavior.from(contentView).apply {
                    isDraggable = this@BaseBottomSheetDialog.isDraggable()
                    this.peekHeight = peekHeight
                    // Caps the sheet width at the full screen width in pixels.
                    maxWidth = Resources.getSystem().displayMetrics.widthPixels
                }
                val layoutParams = contentView.layoutParams
                if (isFixHeight()){
                    layoutParams.height = peekHeight
                }
                // Reassigning the params makes the view relayout with the new height.
                contentView.layoutParams = layoutParams
            }
        }
    }

    fun showLoadingDialog(tipMessage: String = "加载中", cancel: Boolean = false) {
        progressLoadingDialog = ProgressLoadingDialog(context, tipMessage, cancel)
        progressLoadingDialog?.show()
    }

    fun hideLoadingDialog() {
        progressLoadingDialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initView so subclasses can look up their views there.
        setContentView(getContentViewId())
        initView()
    }

    override fun onStart() {
        super.onStart()
        changePeekHeight()
        window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, getPeekHeight())
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)

            // Both flags come from isCancelable, so outside taps and the back key behave alike; by
            // default neither closes the sheet.
            setCanceledOnTouchOutside(isCancelable())
            setCancelable(isCancelable())
        }
    }

    /**
     * Views of this sheet's own layout, looked up without a null check as the subclasses use them;
     * an id that is not in the layout still gives null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id) as T
}
