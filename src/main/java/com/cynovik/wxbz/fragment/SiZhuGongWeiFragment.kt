/*
 * Shows pillar entries from a chart saved as JSON in shared preferences, laid out in a four-column
 * grid. lazyLoad first builds the adapter and grid, then reads and parses the JSON off the main
 * thread and hands the list to the adapter back on the main thread.
 */
package com.cynovik.wxbz.fragment

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSBasicModel
import kotlinx.android.synthetic.main.fragment_size_gongwei.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.bazi.core.adapter.BaZiListAdapter3 as SiZhuAdapter
import com.app.common.base.BaseFragment
import app.main.module.util.PrefsStore as SpUtils

class SiZhuGongWeiFragment : BaseFragment() {

    companion object {
        fun newInstance() = SiZhuGongWeiFragment()
    }

    /**
     * Set only in initRecyclerView; lazyLoad calls that before launching the coroutine that uses
     * it, so that order must stay.
     */
    lateinit var mAdapter: SiZhuAdapter

    fun initRecyclerView() {
        mAdapter = SiZhuAdapter()
        // Four items per row, one per pillar column.
        rvSiZhu.layoutManager = GridLayoutManager(mContext, 4)
        rvSiZhu.adapter = mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_size_gongwei
    }

    override fun lazyLoad() {
        initRecyclerView()
        // Read the stored chart in the background, then hand its pillars to the list on the main thread
        lifecycleScope.launch(Dispatchers.IO) {
            val jsonStr = SpUtils(mContext, "sp_name_cs_detail_data")
                    .getString("key_composing_stick_model", "")
            val model = Gson().fromJson(jsonStr, CSBasicModel::class.java)
            // The adapter update is switched back to Main because it changes what the RecyclerView
            // shows.
            withContext(Dispatchers.Main) { mAdapter.setList(model.baZiListOnSiZhu) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
