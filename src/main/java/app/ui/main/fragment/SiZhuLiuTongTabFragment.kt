/*
 * Shows one or two segment tabs above a shared container. newInstance stores an optional JSON
 * string under "json_list". initTabs always adds a SiZhuLiuTongFragment. It adds a
 * SiZhuLiuTongSeniorFragment with a second title only when that string is non-empty.
 * SegmentTabLayout then switches the fragments inside ll_container.
 */
package app.ui.main.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.flyco.tablayout.SegmentTabLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.fragment.SiZhuLiuTongFragment
import com.cynovik.wxbz.fragment.SiZhuLiuTongSeniorFragment
import appcore.feature.module.common.AdBaseActivity

@SuppressLint("SetTextI18n")
class SiZhuLiuTongTabFragment : AdBaseActivity() {
    /**
     * Reassigned in initTabs; it must end up the same length as fragments, because setTabData
     * pairs titles and fragments by index.
     */
    @JvmField
    var titles = arrayOf("四柱流通")
    @JvmField
    val fragments = ArrayList<Fragment>()
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()


    companion object Factory {
        fun newInstance(
            jsonList: String
        ): SiZhuLiuTongTabFragment {
            val fragment = SiZhuLiuTongTabFragment()
            val bundle = Bundle()
            bundle.putString("json_list", jsonList)
            fragment.arguments = bundle
            return fragment
        }
    }

    // layout resource id
    override fun getLayoutId(): Int {
        return 2131493103
    }

    override fun lazyLoad() {
        initTabs()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    fun initTabs() {
        // A missing argument becomes the empty string and is treated the same as no data.
        val jsonList = arguments?.getString("json_list") ?: ""
        titles = arrayOf("四柱流通")
        fragments.add(SiZhuLiuTongFragment.newInstance())
        // For an empty string, titles and fragments both hold 1 entry; for any non-empty string
        // they both hold 2.
        if (jsonList.isNotEmpty()) {
            titles = arrayOf("四柱流通", "大运流通")
            fragments.add(SiZhuLiuTongSeniorFragment.newInstance(jsonList))
        }
        val tabLayout = findCachedViewById(R.id.tabLayout) as SegmentTabLayout
        // The host activity is passed along with the container id, so the tab fragments are placed
        // through the activity rather than this fragment.
        tabLayout.setTabData(titles, mActivity as FragmentActivity, R.id.ll_container, fragments)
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
