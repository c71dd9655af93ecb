/*
 * Shows a two-item popup list anchored to a view and acts on the picked item by its id.
 */
package com.cynovik.wxbz.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cynovik.wxbz.dialog.CommonListXPopWindow
import com.cynovik.wxbz.entity.CommonModel
import com.lxj.xpopup.XPopup

/**
 * The "more" menu that drops down from a detail page's top bar: back to the home page, or the
 * feedback centre.
 */
object UpMenuPop {

    @JvmStatic
    fun showPop(anchor: View, context: Context) {
        val items = listOf(CommonModel(0, "返回首页"), CommonModel(1, "意见反馈"))
        val popup = CommonListXPopWindow(context, -1, items, object : CommonListXPopWindow.ItemClickListener {
            override fun onItemClick(
                popView: CommonListXPopWindow?,
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                selModel: CommonModel,
                selIndex: Int
            ) {
                // The ids match the two CommonModel entries built above; any other id does
                // nothing.
                when (selModel.id) {
                    // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and closes
                    // the activities above it, instead of stacking a second home page.
                    0 -> context.startActivity(
                        Intent(context, MainActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    )
                    1 -> FeedbackCenterActivity.start(context)
                }
            }
        })
        // The popup is placed relative to anchor and built fresh on each call.
        XPopup.Builder(context).atView(anchor).asCustom(popup).show()
    }
}
