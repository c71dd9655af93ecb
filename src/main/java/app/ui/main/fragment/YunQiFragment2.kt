/*
 * Fills four text fields and a YunQiLiuQiView from a YunQiModel. The model arrives either through
 * a direct updateFortune call or through a main-thread EventBus event tagged 100022. lazyLoad does
 * nothing, so the screen stays blank until one of these arrives. The date shown by YunQiLiuQiView
 * is the one sent with each update. Views come from findCachedViewById, which is cleared in
 * onDestroyView.
 */
package app.ui.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.YunQiModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.view.YunQiLiuQiView
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import appcore.feature.module.common.AdBaseActivity

class YunQiFragment2 : AdBaseActivity() {

    /**
     * Holds views by id; emptied in onDestroyView so that no stale view is reused after
     * recreation.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    // layout resource id
    override fun getLayoutId(): Int {
        return 2131493110
    }

    companion object Factory {
        fun newInstance(selectDate: String): YunQiFragment2 {
            val bundle = Bundle()
            bundle.putString("key_date", selectDate)
            val fragment = YunQiFragment2()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Left empty: content is pushed in by updateFortune or doEvent rather than loaded here.
     */
    override fun lazyLoad() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }


    /**
     * Delegates to bindFortune, so an update sent before the view exists is dropped rather than
     * kept for later.
     */
    fun updateFortune(model: YunQiModel, selectDate: String) {
        bindFortune(model, selectDate)
    }

    /**
     * Runs on the main thread because binding touches views; events with any other tag are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {
            100022 -> {
                // The sender must put a YunQiModel in object1 and a String in object2, or these
                // casts throw ClassCastException.
                val data = event.object1 as YunQiModel
                val selectDate = event.object2 as String
                updateFortune(data, selectDate)
            }
        }
    }

    /**
     * Does nothing while the view does not exist, since the lookups would find nothing.
     */
    fun bindFortune(data: YunQiModel, selectDate: String) {
        if (view == null) return
        (findCachedViewById(R.id.tvSuiYunValue) as TextView).text = data.basic.annualFortune
        (findCachedViewById(R.id.tvSiTianValue) as TextView).text = data.basic.astrologer
        (findCachedViewById(R.id.tvZaiQuanValue) as TextView).text = data.basic.atTheSpring
        (findCachedViewById(R.id.tvJieQiValue) as TextView).text = data.basic.solarTerm

        (findCachedViewById(R.id.viewLiuQi) as YunQiLiuQiView).setData(data.sixQi, selectDate)
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    // Looks a view up by id and keeps it until the view is destroyed
    fun findCachedViewById(id: Int): View? {
        // The first lookup for an id searches the view tree; later ones read the map until
        // clearFindViewByIdCache runs.
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

}
