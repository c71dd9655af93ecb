/*
 * Shows a JSON list of pillar entries in three RecyclerViews and looks up their relations from a
 * server. newInstance stores the JSON in the arguments. initKotlinWidget parses it on the IO
 * dispatcher, then on Main it collects tianGan and diZhi from every non-title entry, drops the
 * title entry, builds the three lists sized by the remaining count and fills the info grid. The
 * collected values are then posted to the relation endpoint, and its reply fills the tianGan and
 * diZhi lists. The setup methods create the adapters, so they must run before any setList call.
 */
package com.cynovik.wxbz.fragment

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.GanZhiRelationResp
import com.cynovik.wxbz.entity.GridSpaceItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.rx.lifecycle.AutoDispose.autoDisposeOnDestroy
import core.framework.base.user.UserSession
import app.bazi.core.adapter.FourPillarsAdapter
import common.module.core.adapter.InfoAdapter
import com.app.common.base.BaseFragment as CoreFragment
import rxhttp.wrapper.param.RxHttp as HttpClient
import java.util.ArrayList

class SiZhuGanZhiSeniorFragment : CoreFragment() {

    companion object {
        /**
         * Passes the JSON through the arguments Bundle under "json_list", the same key
         * initKotlinWidget reads back.
         */
        fun newInstance(jsonList: String): SiZhuGanZhiSeniorFragment {
            val fragment = SiZhuGanZhiSeniorFragment()
            val args = Bundle()
            args.putString("json_list", jsonList)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mAdapterInfo: InfoAdapter
    private lateinit var mAdapterTianGan: FourPillarsAdapter
    private lateinit var mAdapterDiZhi: FourPillarsAdapter

    override fun getLayoutId(): Int = 2131493100

    override fun initKotlinWidget() {
        // A missing or empty argument returns early, so the adapters are never created and the
        // lists stay empty.
        val jsonStr = arguments?.getString("json_list") ?: ""
        if (jsonStr.isEmpty()) return

        lifecycleScope.launch(Dispatchers.IO) {
            // Parsing runs off the main thread, and toMutableList lets the title entry be removed
            // below.
            val listDaYunLiuTong = Gson().fromJson<List<BaZiListOnSiZhuModel>>(jsonStr, object : TypeToken<List<BaZiListOnSiZhuModel>>() {}.type).toMutableList()

            withContext(Dispatchers.Main) {
                var titleValue = -1

                var tianGanCount: String = ""

                var diZhiCount: String = ""


                val tiangans = ArrayList<String>()
                val dizhis = ArrayList<String>()

                // Each non-title entry adds one tianGan and one diZhi, so the two lists stay
                // aligned by position.
                listDaYunLiuTong.forEachIndexed { index, baZiListModel ->
                    if(!baZiListModel.isTitleValue){
                        tiangans.add(baZiListModel.tianGan)
                        dizhis.add(baZiListModel.diZhi)
                        tianGanCount += baZiListModel.tianGan
                        diZhiCount +=  baZiListModel.diZhi
                    }else{
                        // Only the last title index is kept, so at most one entry is removed.
                        titleValue = index
                    }
                }

                // 移除标题项
                if (titleValue != -1) {
                    listDaYunLiuTong.removeAt(titleValue)
                }

                // Every view gets the count after removal; for example, five entries with one
                // title give four grid columns.
                setupInfoGrid(listDaYunLiuTong.size)
                setupTianGanList(listDaYunLiuTong.size)
                setupDiZhiList(listDaYunLiuTong.size)

                mAdapterInfo.setList(listDaYunLiuTong)

                // 请求并显示关系
                requestGanZhiRelation(tiangans, dizhis)
            }
        }
    }

    private fun requestGanZhiRelation(tiangans: ArrayList<String>, dizhis: ArrayList<String>) {
        // Values are sent comma-joined, so tianGan values A and B are sent as "A,B".
        val tiangal = tiangans.joinToString(",")
        val dizhis1 = dizhis.joinToString(",")
        showCancelableDialog("正在加载")
        // The subscription is disposed when the fragment is destroyed, and the loading dialog is
        // dismissed on both success and failure.
        HttpClient.postForm("api/paiPan/getGanZhiRelationList")
            .add("userId", UserSession.getInstance().getUserId())
            .add("tianGanList", tiangal)
            .add("diZhiList", dizhis1)
            .asClass(GanZhiRelationResp::class.java)
            .to(autoDisposeOnDestroy(this))
            .subscribe({ res: GanZhiRelationResp ->
                dismissLoadingDialog()
                // Any other code leaves the relation lists empty and shows no message.
                if (res.code == 200) {
                    mAdapterTianGan.setList(res.obj.tianGanRelation)
                    mAdapterDiZhi.setList(res.obj.diZhiRelation)
                }
            }, { _: Throwable ->
                dismissLoadingDialog()
            })
    }

    private fun setupInfoGrid(size: Int) {
        mAdapterInfo = InfoAdapter(size)
        val ssbfRecyclerView: RecyclerView = requireView().findViewById<RecyclerView>(R.id.rvSiZhu)
        // All entries fit in one grid row, each in its own column.
        ssbfRecyclerView.layoutManager = GridLayoutManager(mContext, size)
        ssbfRecyclerView.addItemDecoration(GridSpaceItemDecoration(size, 0, 1))
        ssbfRecyclerView.adapter = mAdapterInfo
    }

    private fun setupTianGanList(size: Int) {
        mAdapterTianGan = FourPillarsAdapter(size)
        val recyclerView: RecyclerView = requireView().findViewById<RecyclerView>(R.id.rvSiZhuTianGan)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapterTianGan
    }

    private fun setupDiZhiList(size: Int) {
        mAdapterDiZhi = FourPillarsAdapter(size)
        val recyclerView: RecyclerView = requireView().findViewById<RecyclerView>(R.id.rvSiZhuDiZhi)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapterDiZhi
    }
}
