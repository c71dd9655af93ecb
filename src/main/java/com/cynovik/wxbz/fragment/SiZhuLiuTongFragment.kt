/*
 * Loads cached pillar data saved as JSON in shared preferences, turns each pillar into a model for
 * the circulation view, and shows a term-explanation dialog when the view reports a text click.
 * Reading and parsing run on the IO dispatcher inside lifecycleScope. Building the models and
 * touching the view switch to the main thread. The view gets its full list in one call, then its
 * click listener.
 */
package com.cynovik.wxbz.fragment

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.cynovik.wxbz.R
import com.cynovik.wxbz.dialog.NounParaphraseDialog
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.SiZhuLiuTongModel
import com.cynovik.wxbz.util.data.SiZhuLiuTongRelationsUtils
import com.cynovik.wxbz.view.FourPillarsCirculationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.main.module.util.PrefsStore
import appcore.feature.module.common.AdBaseActivity

class SiZhuLiuTongFragment: AdBaseActivity() {
    companion object{
        fun newInstance(): SiZhuLiuTongFragment {
            return SiZhuLiuTongFragment()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fh01st
    }

    override fun initKotlinWidget() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Cached detail data saved as JSON in shared preferences
            val memoryCacheData = PrefsStore(mContext, "sp_name_cs_detail_data")
                .getString3(
                    "key_composing_stick_model",
                    ""
                )
            val csBasicModel = Gson().fromJson(memoryCacheData, CSBasicModel::class.java)
            // The models are built and the view is filled on the main thread.
            withContext(Dispatchers.Main) {
                val siZhuLiuTongModels: MutableList<SiZhuLiuTongModel> = mutableListOf()
                // One model is added per entry, in list order, so the view receives pillars in the
                // order they were cached.
                for (item in csBasicModel.baZiListOnSiZhu) {
                    // split always returns at least one element, so name becomes the first line of
                    // fuXin, e.g. "A\nB" gives "A"; a value without a newline is used whole.
                    val split = item.fuXin.split("\n")
                    var name = ""
                    if (split.isNotEmpty()) {
                        name = split[0]
                    }
                    siZhuLiuTongModels.add(
                        SiZhuLiuTongModel(
                            item.tianGan,
                            item.diZhi,
                            item.zhuXin,
                            name,
                            SiZhuLiuTongRelationsUtils.getRestrictiveRelation(
                                item.tianGan,
                                item.diZhi
                            )
                        )
                    )

                }
                requireView().findViewById<FourPillarsCirculationView>(R.id.viewFourPillars).setListSiZhu(siZhuLiuTongModels)
                requireView().findViewById<FourPillarsCirculationView>(R.id.viewFourPillars).setOnTextClickListener {
                    // Only the exact text "截脚" gets text_string_7; any other clicked text falls
                    // back to text_desc_gai_tou.
                    val d = if (TextUtils.equals(it, "截脚")) {
                        getString(R.string.text_string_7)
                    } else {
                        getString(R.string.text_desc_gai_tou)
                    }
                    NounParaphraseDialog(mContext, it, d).show()
                }

            }

        }


    }
    /**
     * Only delegates to the superclass; nothing extra is released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
