/*
 * Builds the membership centre's exit-retention dialog and the shared binder that fills its
 * layout. The dialog is created only through showVipDialog, which constructs and shows it at once.
 * onCreate sets the window and forwards its texts and privileges to bindBuyExitViews, which
 * BuyExitTips2Dialog also calls with its own texts. The binder wires both buttons to dismiss first
 * and then call the caller's lambda. It also sets EquityAdapter on a four-column grid, building
 * each privilege cell in code.
 */
package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cynovik.wxbz.R
import com.cynovik.wxbz.loginAndVip.model.VipFuncConfigModel

/**
 * Retention dialog of the membership centre, shown when the user leaves without buying: it lists
 * the member privileges (icon and name). "立即开通" closes it and runs doBuy; "残忍离开" closes it
 * and runs doClose. Back and outside taps do nothing.
 */
class BuyExitTipsDialog private constructor(
    context: Context,
    private val equities: List<VipFuncConfigModel>,
    private val listener: VipTipListener
) : Dialog(context) {

    /**
     * doBuy has an empty default, so an implementer only has to provide doClose.
     */
    interface VipTipListener {
        fun doBuy() {}

        fun doClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_exit_tips)
        fitCenterWindow()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        bindBuyExitViews(
            this, "确定要离开吗？", "开通会员即可享受以下专属权益", equities,
            "立即开通", "残忍离开",
            onBuy = { listener.doBuy() },
            onClose = { listener.doClose() }
        )
    }

    /**
     * The constructor is private, so this is the only way to create the dialog, and each call
     * makes a new instance.
     */
    companion object {
        @JvmStatic
        fun showVipDialog(context: Context, equities: List<VipFuncConfigModel>, listener: VipTipListener) {
            BuyExitTipsDialog(context, equities, listener).show()
        }
    }
}

/**
 * Fills the retention layout shared by the two exit dialogs; both buttons dismiss before their
 * action runs.
 */
internal fun bindBuyExitViews(
    dialog: Dialog,
    title: String,
    subTitle: String,
    equities: List<VipFuncConfigModel>,
    buyText: String,
    closeText: String,
    onBuy: () -> Unit,
    onClose: () -> Unit
) {
    // Every id looked up here must exist in the content view the dialog has already set; a layout
    // missing one fails with a null dereference.
    val context = dialog.context
    dialog.findViewById<View>(R.id.llBuyExit).background =
        dialogRoundRect(0xFFFFFFFF.toInt(), context.dialogDp(12f).toFloat())
    dialog.findViewById<TextView>(R.id.tvBuyExitTitle).text = title
    dialog.findViewById<TextView>(R.id.tvBuyExitSubTitle).text = subTitle
    val rvEquity = dialog.findViewById<RecyclerView>(R.id.rvBuyExitEquity)
    // Four cells a row: for example six privileges give two rows, four and then two.
    rvEquity.layoutManager = GridLayoutManager(context, 4)
    rvEquity.adapter = EquityAdapter(equities)
    // An empty list hides the grid, so only the title, subtitle and buttons remain.
    rvEquity.visibility = if (equities.isEmpty()) View.GONE else View.VISIBLE

    val tvBuy = dialog.findViewById<TextView>(R.id.tvBuyExitBuy)
    tvBuy.text = buyText
    tvBuy.background = dialogRoundRect(DIALOG_ACCENT_COLOR, context.dialogDp(22f).toFloat())
    tvBuy.setOnClickListener {
        // Dismissing first means the dialog is already gone when the caller's action runs, even if
        // that action opens another screen or dialog.
        dialog.dismiss()
        onBuy()
    }
    val tvClose = dialog.findViewById<TextView>(R.id.tvBuyExitClose)
    tvClose.text = closeText
    tvClose.setOnClickListener {
        dialog.dismiss()
        onClose()
    }
}

/** One privilege a cell: the icon loaded from its URL, the name below. */
private class EquityAdapter(private val equities: List<VipFuncConfigModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The cell is built in code with the image as child 0 and the text as child 1;
     * onBindViewHolder reads the children by those indexes, so their order must not change.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val cell = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(0, context.dialogDp(6f), 0, context.dialogDp(6f))
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Icons are fixed at 36 by 36 dp whatever the size of the loaded image.
            addView(ImageView(context), LinearLayout.LayoutParams(context.dialogDp(36f), context.dialogDp(36f)))
            addView(TextView(context).apply {
                textSize = 12f
                setTextColor(DIALOG_TEXT_COLOR)
                gravity = Gravity.CENTER
                maxLines = 1
            }, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = context.dialogDp(4f) })
        }
        // An anonymous holder is enough because binding reads the child views straight from
        // itemView.
        return object : RecyclerView.ViewHolder(cell) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as LinearLayout
        val equity = equities[position]
        // Glide.with(cell) ties the load to the cell view's lifecycle. Loading into the same
        // ImageView again replaces its earlier request when the cell is recycled.
        Glide.with(cell).load(equity.equityImg).into(cell.getChildAt(0) as ImageView)
        (cell.getChildAt(1) as TextView).text = equity.equityName
    }

    /**
     * The count comes from the list passed in, which the dialog never changes after construction.
     */
    override fun getItemCount(): Int = equities.size
}
