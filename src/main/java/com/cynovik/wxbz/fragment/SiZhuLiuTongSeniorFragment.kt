/*
 * Builds the four-pillar flow view from a JSON list passed in the fragment arguments. newInstance
 * stores the JSON under "json_list", and initKotlinWidget reads it back; an empty value shows a
 * toast and stops. Parsing runs on the IO dispatcher. The list of SiZhuLiuTongModel is built and
 * handed to viewFourPillars on the main thread. Tapping text in the view opens a dialog that
 * explains the tapped term.
 */
package com.cynovik.wxbz.fragment

import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cynovik.wxbz.R
import com.cynovik.wxbz.dialog.NounParaphraseDialog
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.SiZhuLiuTongModel
import com.cynovik.wxbz.util.data.SiZhuLiuTongRelationsUtils
import com.app.common.base.BaseFragment as CoreFragment
import kotlinx.android.synthetic.main.fragment_sizhuliutong_senior.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SiZhuLiuTongSeniorFragment : CoreFragment() {

    companion object {
        /**
         * The "json_list" key must match the key read in initKotlinWidget, or the fragment sees no
         * data.
         */
        fun newInstance(jsonList: String): SiZhuLiuTongSeniorFragment {
            val fragment = SiZhuLiuTongSeniorFragment()
            val bundle = Bundle().apply { putString("json_list", jsonList) }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_sizhuliutong_senior

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initKotlinWidget() {
        // 获取传递的参数
        val jsonStr = arguments?.getString("json_list") ?: ""
        // Null arguments and a missing key both fall back to "", so they also end here with the
        // toast.
        if (jsonStr.isEmpty()) {
            Toast.makeText(requireActivity(), "暂无大运流通数据", Toast.LENGTH_SHORT).show()
            return
        }

        lifecycleScope.launch(Dispatchers.IO) {
            val listType = object : TypeToken<List<BaZiListOnSiZhuModel>>() {}.type
            val listDaYunLiuTong = Gson().fromJson<List<BaZiListOnSiZhuModel>>(jsonStr, listType)
            // Building the list and touching viewFourPillars happen on the main thread, since view
            // calls belong there.
            withContext(Dispatchers.Main) {
                val listSiZhu = mutableListOf<SiZhuLiuTongModel>()
                var keYu: String
                var yuYun: String
                for ((index, item) in listDaYunLiuTong.withIndex()) {
                    // Title rows are skipped, and so are the last four rows of any type. With 10
                    // items, indices 6 to 9 are dropped. With 3 items the limit is -1, so every
                    // row is skipped.
                    if (item.isTitleValue || index >= listDaYunLiuTong.size - 4) {
                        continue
                    }
                    // keYu is the text before the first newline of fuXin, so "a\nb" gives "a".
                    // Text without a newline is used whole.
                    keYu = item.fuXin.split("\n").let {
                        if (it.isNotEmpty()) {
                            it[0]
                        } else {
                            ""
                        }
                    }
                    // yuYun comes from the restrictive relation between this row's stem and
                    // branch.
                    yuYun =
                        SiZhuLiuTongRelationsUtils.getRestrictiveRelation(item.tianGan, item.diZhi)
                    listSiZhu.add(
                        SiZhuLiuTongModel(
                            item.tianGan,
                            item.diZhi,
                            item.zhuXin,
                            keYu,
                            yuYun
                        )
                    )
                }
                viewFourPillars.setListSiZhu(listSiZhu)
                viewFourPillars.setOnTextClickListener {
                    // Only the exact text "截脚" gets the jie jiao description. Any other tapped
                    // text gets the gai tou description.
                    val content = if (TextUtils.equals(it, "截脚")) {
                        getString(R.string.text_desc_jie_jiao)
                    } else {
                        getString(R.string.text_desc_gai_tou)
                    }
                    // The tapped text becomes the dialog's term, and the chosen description
                    // becomes its body.
                    NounParaphraseDialog(mContext, it, content).show()
                }
            }
        }
    }

}
