package com.cynovik.wxbz.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynovik.wxbz.R
import com.lxj.xpopup.core.AttachPopupView

/**
 * Option list attached under a field of the 断事 notes (衰旺, 格局, 喜忌, 婚姻…): the option equal
 * to current is ticked; a tap hands the option to onSelect and closes the list.
 */
class DuanShiSelectDialog(
    context: Context,
    private val options: List<String>,
    private val current: String,
    private val onSelect: (String) -> Unit
) : AttachPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_common_list_x_pop_window

    override fun onCreate() {
        super.onCreate()
        val adapter = DialogTextListAdapter<String> { it }
        val rvList = findViewById<RecyclerView>(R.id.rvXPopList)
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
        adapter.setList(options)
        val currentIndex = options.indexOf(current)
        adapter.selectOnly(currentIndex)
        if (currentIndex > 0) rvList.scrollToPosition(currentIndex)
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            onSelect(options[position])
        }
    }
}
