package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSBasicModel
import appcore.feature.module.common.AdBaseActivity
import com.app.common.base.BaseFragment

@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : AdBaseActivity() {

    companion object {

        fun newInstance(
            name: String, sex: String,
            isBaZiLibrary: Boolean = false,
        ): BaseFragment {
            val args = Bundle()
            // refreshDisplay reads this back as the fallback case name.
            args.putString("key_name", name)
            args.putString("key_sex", sex)
            args.putBoolean("key_is_ba_zi_library", isBaZiLibrary)
            val fragment = CSSimpleInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var mModel: CSBasicModel

    private val viewCache = hashMapOf<Int, View>()

    fun refreshDisplay() {
        // When iconVisible1 is selected the real case details are shown, otherwise masked
        // placeholders. mModel must be assigned first, and tvCaseName must be found, because its
        // cast is non-null. An empty caseName falls back to the "key_name" argument, and a missing
        // one prints "null".
        if ((findCachedView(R.id.iconVisible1) as QMUIAlphaImageButton).isSelected) {
            (findCachedView(R.id.tvCaseName) as TextView).text =
                mModel.baZiUserCase.caseName.ifEmpty { arguments?.getString("key_name") }.toString()
            (findCachedView(R.id.tvCalenderDate) as TextView?)?.text =
                "公历：${mModel.dateFormat}"
            (findCachedView(R.id.tvLunarCalenderDate) as TextView?)?.text =
                "农历：${mModel.baZi.lunarDateFormat}"
        } else {
            (findCachedView(R.id.tvCaseName) as TextView).text = "***"
            (findCachedView(R.id.tvCalenderDate) as TextView?)?.text = "公历：****年**月**日 **:**"
            (findCachedView(R.id.tvLunarCalenderDate) as TextView?)?.text = "农历：****年*月** *时"
        }
    }

    /**
     * Cached views belong to the current root view. Clearing lets lookups find the views of a
     * recreated one.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks a view up in the fragment's root view and remembers it once found.
    fun findCachedView(viewId: Int): View? {
        var cachedView = viewCache[viewId]
        if (cachedView == null) {
            cachedView = view?.findViewById(viewId)
            // Only found views are cached, so a lookup made before the view exists is retried on
            // the next call.
            if (cachedView != null) {
                viewCache[viewId] = cachedView
            }
        }
        return cachedView
    }

    override fun getLayoutId(): Int {
        return R.layout.cs_layout_simple_information
    }

}
