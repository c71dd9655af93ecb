/*
 * Shows the four pillars of a stored chart as a three-row grid, then fetches stem and branch
 * relations for them from the server. lazyLoad wires three RecyclerViews to their adapters and
 * reads a JSON CSBasicModel from PrefsStore. It turns the pillars into title, stem and branch rows
 * and hands the stem and branch lists to refreshRelations. On a 200 code, refreshRelations fills
 * both FourPillarsAdapter lists.
 */
package com.cynovik.wxbz.fragment

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.GanZhiRelationResp
import com.cynovik.wxbz.entity.SiZhuGanZhiBasicInfoModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import common.rx.lifecycle.AutoDispose as AutoDisposeHelper
import io.reactivex.rxjava3.functions.Consumer as ResponseCallback
import rxhttp.wrapper.param.RxHttp as HttpClient
import core.framework.base.user.UserSession
import app.main.module.util.PrefsStore
import app.bazi.core.adapter.FourPillarsAdapter
import lib.common.base.adapter.SiZhuInfoAdapter
import appcore.feature.module.common.AdBaseActivity

class SiZhuGanZhiFragment : AdBaseActivity() {
    /**
     * Receives the three rows built in lazyLoad.
     */
    private lateinit var mAdapterInfo: SiZhuInfoAdapter
    /**
     * Both relation adapters are filled only by a successful refreshRelations response.
     */
    private lateinit var mAdapterTianGan: FourPillarsAdapter
    private lateinit var mAdapterDiZhi: FourPillarsAdapter

    override fun getLayoutId(): Int = R.layout.fragment_si_zhu_gan_zhi

    override fun lazyLoad() {
        // These must run first because the coroutine and refreshRelations call setList on the
        // lateinit adapters, which throws if they are unassigned.
        initInfoRecycler()
        initTianGanRecycler()
        initDiZhiRecycler()

        lifecycleScope.launch(Dispatchers.Main) {
            val prefs = PrefsStore(mContext, "sp_name_cs_detail_data")
            val modelStr = prefs.getString("key_composing_stick_model", "")
            val model = Gson().fromJson(modelStr, CSBasicModel::class.java)

            run {
                // Split the four pillars into title, heavenly stem and earthly branch rows
                val listTitle = ArrayList<String>()
                val listTianGan = ArrayList<String>()
                val listDiZhi = ArrayList<String>()
                // Each pillar adds one entry to each list, so index i refers to the same pillar in
                // all three.
                model.baZiListOnSiZhu.forEach {
                    listTitle.add(it.title)
                    listTianGan.add(it.tianGan)
                    listDiZhi.add(it.diZhi)
                }

                // Pillar i becomes column i of each row, so stems A, B, C, D give the stem row (A,
                // B, C, D). At least four pillars are required, and any beyond four are not shown.
                val basicInfo = SiZhuGanZhiBasicInfoModel(listTitle[0], listTitle[1], listTitle[2], listTitle[3])
                val tianGanInfo = SiZhuGanZhiBasicInfoModel(listTianGan[0], listTianGan[1], listTianGan[2], listTianGan[3])
                val diZhiInfo = SiZhuGanZhiBasicInfoModel(listDiZhi[0], listDiZhi[1], listDiZhi[2], listDiZhi[3])
                val finalList = arrayListOf(basicInfo, tianGanInfo, diZhiInfo)
                mAdapterInfo.setList(finalList)

                // The full lists are passed, so the request covers every pillar, not only the four
                // displayed.
                refreshRelations(listTianGan, listDiZhi)
            }
        }
    }

    private fun refreshRelations(tianGans: ArrayList<String>, diZhis: ArrayList<String>) {
        // The dialog is closed in both the success and the error callback.
        showCancelableDialog("\u6b63\u5728\u52a0\u8f7d")
        HttpClient.postForm("api/paiPan/getGanZhiRelationList")
            .add("userId", UserSession.getInstance().userId)
            .add("tianGanList", tianGans.joinToString(","))
            .add("diZhiList", diZhis.joinToString(","))
            .asClass(GanZhiRelationResp::class.java)
            .`as`(AutoDisposeHelper.autoDisposeOnDestroy(this))
            .subscribe(ResponseCallback { resp ->
                dismissLoadingDialog()
                // Any other code leaves both relation lists unchanged and shows nothing.
                if (resp.code == 200) {
                    val obj = resp.obj
                    mAdapterTianGan.setList(obj.tianGanRelation)
                    mAdapterDiZhi.setList(obj.diZhiRelation)
                }
            }, ResponseCallback<Throwable> {
                // On failure only the dialog closes, and the adapters keep their previous
                // contents.
                dismissLoadingDialog()
            })
    }

    private fun initInfoRecycler() {
        mAdapterInfo = SiZhuInfoAdapter()
        // requireView throws if the layout is not yet inflated, and the same holds for all three
        // init methods.
        val rvSiZhu = requireView().findViewById<RecyclerView>(R.id.rvSiZhu)
        rvSiZhu.layoutManager = LinearLayoutManager(mContext)
        rvSiZhu.adapter = mAdapterInfo
    }

    private fun initTianGanRecycler() {
        mAdapterTianGan = FourPillarsAdapter()
        val rvTianGan = requireView().findViewById<RecyclerView>(R.id.rvSiZhuTianGan)
        rvTianGan.layoutManager = LinearLayoutManager(mContext)
        rvTianGan.adapter = mAdapterTianGan
    }

    private fun initDiZhiRecycler() {
        mAdapterDiZhi = FourPillarsAdapter()
        val rvDiZhi = requireView().findViewById<RecyclerView>(R.id.rvSiZhuDiZhi)
        rvDiZhi.layoutManager = LinearLayoutManager(mContext)
        rvDiZhi.adapter = mAdapterDiZhi
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments, because all data comes from PrefsStore when lazyLoad runs.
         */
        fun newInstance(): SiZhuGanZhiFragment = SiZhuGanZhiFragment()
    }
}
