/*
 * Shows fortune data from a YunQiModel. The fragment registers for EventBus in onCreate. Each
 * main-thread event tagged 100022 carries a model and a date, which renderFortune writes into four
 * text views and the five-yun view. Views are looked up once per view lifetime through
 * findViewCache, which onDestroyView empties so that a recreated layout is not served stale views.
 */
package app.ui.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.YunQiModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.view.YunQiFiveYunView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.app.common.base.BaseFragment

class YunQiFragment : BaseFragment() {

    // Views already looked up, by id
    private val findViewCache: MutableMap<Int, View> = LinkedHashMap()

    companion object Factory {
        /**
         * 使用工厂方法构建
         *
         * @param selectDate stored in the arguments under "key_date"
         */
        fun newInstance(selectDate: String): YunQiFragment {
            val args = Bundle()
            args.putString("key_date", selectDate)
            val fragment = YunQiFragment()
            fragment.arguments = args
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEventBus()
    }

    override fun initKotlinWidget() {
    }

    fun updateFortune(model: YunQiModel, selectDate:String) {
        renderFortune(model, selectDate)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        if (event.tag==100022){
            // Events with any other tag are ignored; a missing or wrong-typed object1 or object2
            // makes these casts throw.
            val model=event.`object1` as YunQiModel
            val date=event.`object2`as String
            updateFortune(model,date)
        }
    }

    fun renderFortune(model: YunQiModel, selectDate: String) {
        // Events can arrive before the view is created or after it is destroyed; with no view
        // there is nothing to fill, so the update is dropped instead of failing in the casts
        // below.
        if (view == null) return
        //基础

        (findCachedViewById(R.id.tvSuiYunValue) as TextView).text=model.basic.annualFortune
        (findCachedViewById(R.id.tvSiTianValue) as TextView).text=model.basic.astrologer
        (findCachedViewById(R.id.tvZaiQuanValue) as TextView).text=model.basic.atTheSpring
        (findCachedViewById(R.id.tvJieQiValue) as TextView).text=model.basic.solarTerm

        //五运
        (findCachedViewById(R.id.viewWuYun) as YunQiFiveYunView).setData(model.fiveMovements,selectDate)


    }

    fun clearFindViewByIdCache() {
        findViewCache.clear()
    }

    fun findCachedViewById(id: Int): View? {
        val cached = findViewCache[id]
        if (cached != null) return cached
        // A miss with no view returns null without caching, so a later call made once the layout
        // exists retries the lookup.
        val found = view?.findViewById<View>(id) ?: return null
        findViewCache[id] = found
        return found
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    override fun getLayoutId(): Int = R.layout.fragment_yun_qi
}
