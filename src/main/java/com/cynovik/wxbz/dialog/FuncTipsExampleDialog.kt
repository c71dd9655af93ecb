/*
 * Shows a list of drawable resource ids as a sideways-paged gallery in a centred dialog. onCreate
 * sets the layout and window size, then hands the dialog and the ids to bindExampleGallery, which
 * FuncTipsExampleVipDialog shares. That function looks every view up by id, so it only works once
 * the layout is set. The pager is a horizontal RecyclerView whose snap helper stops each swipe on
 * one page, and a scroll listener rewrites the counter each time scrolling settles.
 * ExamplePageAdapter gives every page one full-size ImageView.
 */
package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.cynovik.wxbz.R

/**
 * Gallery of example pictures of a member function: one drawable a page, swiped sideways, with
 * a "1/3" page counter. The button, back or an outside tap close it.
 */
class FuncTipsExampleDialog private constructor(
    context: Context,
    private val images: List<Int>
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_func_tips_example)
        fitCenterWindow(0.9f)
        // Must come after setContentView, because bindExampleGallery finds its views by id in this
        // content and would find nothing before it.
        bindExampleGallery(this, images)
    }

    companion object {
        @JvmStatic
        fun showDialog(context: Context, images: List<Int>) {
            // The constructor is private, so this is the way to open the gallery, and each call
            // builds and shows a new dialog.
            FuncTipsExampleDialog(context, images).show()
        }
    }
}

/**
 * Fills the example gallery layout: the pages, the page counter and the close button.
 */
internal fun bindExampleGallery(dialog: Dialog, images: List<Int>) {
    val context = dialog.context
    dialog.findViewById<View>(R.id.llFuncExample).background =
        dialogRoundRect(0xFFFFFFFF.toInt(), context.dialogDp(12f).toFloat())
    val tvIndex = dialog.findViewById<TextView>(R.id.tvFuncExampleIndex)
    val rvPages = dialog.findViewById<RecyclerView>(R.id.rvFuncExample)
    val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    rvPages.layoutManager = layoutManager
    rvPages.adapter = ExamplePageAdapter(images)
    // With the snap helper attached, a fling stops with one page centred, so each swipe moves a
    // single page.
    PagerSnapHelper().attachToRecyclerView(rvPages)
    // The counter starts at page 1. With no images it stays empty instead of reading "1/0".
    tvIndex.text = if (images.isEmpty()) "" else "1/${images.size}"
    rvPages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // The counter is updated only once scrolling settles, not during a drag, so it never
            // shows a page that is half swiped in.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val page = layoutManager.findFirstCompletelyVisibleItemPosition()
                // The call returns -1 when no page is fully visible, and the old text is then
                // kept. For example, with 3 images and two swipes, page is 2 and the text becomes
                // "3/3".
                if (page >= 0) tvIndex.text = "${page + 1}/${images.size}"
            }
        }
    })
    val tvClose = dialog.findViewById<TextView>(R.id.tvFuncExampleClose)
    tvClose.background = dialogRoundRect(0xFFF2F2F2.toInt(), context.dialogDp(20f).toFloat())
    tvClose.setOnClickListener { dialog.dismiss() }
}

private class ExamplePageAdapter(private val images: List<Int>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val imageView = ImageView(parent.context).apply {
            // Each page fills the RecyclerView in both directions, so exactly one page fits the
            // width, and the snap helper relies on that.
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        // An anonymous holder is enough because binding only needs itemView, which
        // onBindViewHolder casts back to ImageView.
        return object : RecyclerView.ViewHolder(imageView) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as ImageView).setImageResource(images[position])
    }

    override fun getItemCount(): Int = images.size
}
