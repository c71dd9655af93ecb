/*
 * Shows a vertical list parsed from a JSON string. newInstance stores the string in the arguments
 * under "jieRiData". lazyLoad reads it back and sets up the rvJieRi RecyclerView with a
 * JieRiAdapter. The JSON is decoded with Gson into JieRiData, and its data list is passed to the
 * adapter. Views come from findCachedViewById, which is cleared in onDestroyView.
 */
package app.ui.main.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.JieRiData
import com.cynovik.wxbz.entity.ListItemDecoration
import app.bazi.core.adapter.JieRiAdapter
import appcore.feature.module.common.AdBaseActivity

class JieRiFragment : AdBaseActivity() {

    /**
     * Assigned only inside initRecyclerView when the argument is present; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mJieRiAdapter: JieRiAdapter
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()


    companion object Factory {
        fun newInstance(
            jieRiData: String,
        ): JieRiFragment {
            val fragment = JieRiFragment()
            val bundle = Bundle()
            // This key must match the one read in initRecyclerView.
            bundle.putString("jieRiData", jieRiData)
            fragment.arguments = bundle
            return fragment
        }
    }

    // layout resource id
    override fun getLayoutId(): Int {
        return 2131493083
    }

    override fun lazyLoad() {
        initRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    fun initRecyclerView() {
        val data = arguments?.getString("jieRiData")
        // With no argument, nothing is set up and the RecyclerView keeps no adapter.
        data?.let {
            mJieRiAdapter = JieRiAdapter()
            (findCachedViewById(R.id.rvJieRi) as RecyclerView).layoutManager = LinearLayoutManager(mContext)
            (findCachedViewById(R.id.rvJieRi) as RecyclerView)
                .addItemDecoration(ListItemDecoration(mContext))
            (findCachedViewById(R.id.rvJieRi) as RecyclerView).adapter = mJieRiAdapter

            // Malformed JSON makes Gson throw JsonSyntaxException here, after the adapter is
            // already attached but still empty.
            val jieRiData = Gson().fromJson(data, JieRiData::class.java)
            mJieRiAdapter.setList(jieRiData.data)
        }
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    // Looks a view up by id and keeps it until the view is destroyed
    fun findCachedViewById(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

}
