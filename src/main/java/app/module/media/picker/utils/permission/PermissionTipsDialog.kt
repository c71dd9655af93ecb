/*
 * Shows a dialog with a title, a message and two labelled buttons; each button notifies an
 * optional listener and then dismisses the dialog. onCreate sets the layout, sizes the window,
 * turns off cancelling and then binds the texts and click handlers. show2 builds one and shows it,
 * with default labels for the title and the buttons.
 */
package app.module.media.picker.utils.permission

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.widget.TextView
import com.doris.media.picker.R

class PermissionTipsDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val leftText: String,
    private val rightText: String,
    private val listener: DialogActionListener?
) : Dialog(context, R.style.StyleCustomDialog) {

    companion object {
        fun show2(
            context: Context,
            title: String = "提示",
            content: String,
            leftText: String = "取消",
            rightText: String = "前往授权",
            listener: DialogActionListener?
        ) {
            PermissionTipsDialog(context, title, content, leftText, rightText, listener).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.media_picker_permission_tips_dialog)
        setDialogWidth()
        setCanceledOnTouchOutside(false)
        // With both outside touches and the back key disabled, the only way to close the dialog is
        // one of the two buttons.
        setCancelable(false)
        bindContent()
    }

    /**
     * This looks views up by id, so it works only after setContentView has set the layout.
     */
    fun bindContent() {
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content
        findViewById<TextView>(R.id.tvLeftBtn).text = leftText
        findViewById<TextView>(R.id.tvRightBtn).text = rightText
        findViewById<TextView>(R.id.tvLeftBtn).setOnClickListener {
            // The listener runs before dismiss, so it gets the dialog while it is still showing.
            listener?.onLeftClick(this)
            dismiss()
        }
        findViewById<TextView>(R.id.tvRightBtn).setOnClickListener {
            listener?.onRightClick(this)
            dismiss()
        }
    }

    // Dialog takes three quarters of the screen width
    fun setDialogWidth() {
        val defaultDisplay = window?.windowManager?.defaultDisplay
        val lp = window?.attributes
        val point = Point()
        defaultDisplay?.getSize(point)
        // For example, a display 1080 pixels wide gives a dialog 810 pixels wide; with no window,
        // nothing changes.
        lp?.width = (point.x * 0.75).toInt()
        window?.attributes = lp
    }

    /**
     * A null listener leaves the buttons doing nothing but dismissing.
     */
    interface DialogActionListener {
        fun onRightClick(dialog: PermissionTipsDialog)
        fun onLeftClick(dialog: PermissionTipsDialog)
    }
}
