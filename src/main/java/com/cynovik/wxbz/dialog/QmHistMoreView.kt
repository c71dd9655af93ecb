/*
 * An attach popup whose onCreate builds a two-row list. A tap on position 0 calls rename, and a
 * tap on any other position calls delete. The callback is read when the row is tapped, so
 * addOnCallBack can be called any time before that. If no callback is set, a tap only closes the
 * popup.
 */
package com.cynovik.wxbz.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynovik.wxbz.R
import com.lxj.xpopup.core.AttachPopupView

/**
 * "More" menu of a saved Qi-Men chart: rename or delete. A tap closes the menu, then calls the
 * callback set with [addOnCallBack].
 */
class QmHistMoreView(context: Context) : AttachPopupView(context) {

    interface OnCallBack {
        fun delete()

        fun rename()
    }

    private var callBack: OnCallBack? = null

    /**
     * Returns the popup itself, so setting the callback can be chained with the code that shows
     * it. A second call replaces the first callback.
     */
    fun addOnCallBack(callBack: OnCallBack): QmHistMoreView {
        this.callBack = callBack
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_common_list_x_pop_window

    override fun onCreate() {
        super.onCreate()
        val adapter = DialogTextListAdapter<String>(centered = true) { it }
        val rvList = findViewById<RecyclerView>(R.id.rvXPopList)
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
        adapter.setList(listOf("重命名", "删除"))
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            // The popup is dismissed before the callback runs, whichever row is tapped.
            if (position == 0) callBack?.rename() else callBack?.delete()
        }
    }
}
