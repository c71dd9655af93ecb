package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lib.common.adapter.LiuRiAdapter as ApiClient
import app.bazi.core.adapter.BaZiListAdapter4 as BasicAdapter1
import com.lib.common.adapter.DaYunAdapter
import appcore.feature.module.common.AdBaseActivity as CoreFragment
import core.framework.base.user.UserSession
import app.main.module.util.BitmapUtils
import app.bazi.common.util.ButtonStyler
import common.rx.lifecycle.AutoDispose as LifecycleBinder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.BirthplaceModel
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.DaYunDataModel
import com.cynovik.wxbz.entity.DaYunDataResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.model.UserEvent
import rxhttp.wrapper.param.RxHttp as HttpClient

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : CoreFragment() {

    lateinit var mModel: CSBasicModel
    lateinit var mAdapterDaYun: DaYunAdapter
    lateinit var mAdapterLiuRi: ApiClient
    lateinit var mAdapterBasic1: BasicAdapter1
    var basicSelected: Boolean = false
    var sex: String = ""
    var naYinYear: String = ""

    fun initDaYunList() {
        mAdapterDaYun = DaYunAdapter()
        view?.findViewById<RecyclerView>(R.id.rvDaYun)?.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        view?.findViewById<RecyclerView>(R.id.rvDaYun)?.adapter = mAdapterDaYun
        mAdapterDaYun.setOnItemClickListener { mAdapter, view, position ->
            onNianItemClick(this, mAdapter, view, position)
        }
    }

    /**
     * 处理 EventBus 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when (event.tag) {

            99996 -> {
                refreshPillars()
            }

            100018 -> {
                updateSiLingView()
            }

            100033 -> {
                // Throws ClassCastException if the event carries anything but a Boolean.
                basicSelected = event.getObject1() as Boolean
                val selPos = findSelectedPosition()
                // A negative index means nothing is selected, so nothing is changed and getItem is
                // never called with it.
                if (selPos < 0) return
                if (basicSelected) {
                    mAdapterBasic1.selectedTianGan = mAdapterBasic1.getItem(selPos).tianGan
                } else {
                    updateBasicAdapter(selPos)
                }

            }

            100034 -> {
                // Only position 2 triggers the image export; other positions are ignored.
                if (event.getPosition() == 2) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        val list = arrayListOf<BirthplaceModel>()
                        // The list is filled on the IO dispatcher, but the bitmap merge below runs
                        // back on Main, and only the save goes to IO again.
                        withContext(Dispatchers.IO) {
                            loadBirthplaces(list)
                        }
                        if (list.isNotEmpty()) {
                            // 根据列表生成图片
                            val bm1 = BitmapUtils.mergeBitmapsVertically(
                                mContext,
                                list,
                                2131493384
                            )
                            // A failed merge returns null and nothing is saved.
                            if (bm1 != null) {
                                withContext(Dispatchers.IO) {
                                    saveMergedBitmap(bm1)
                                }
                            }
                        } else {
                            withContext(Dispatchers.IO) {
                                showEmptyBirthplaces()
                            }
                        }


                    }
                }
            }

            100036 -> {
                mModel.baZiUserCase.apply {
                    caseName = event.getObject1() as String
                }
                // The model is updated first so the label and the stored case name always match;
                // requireView throws if the view is gone.
                requireView().findViewById<TextView>(R.id.tvCaseName).text = mModel.baZiUserCase.caseName
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        if (UserSession.auspiciousCategories().getExampleImageIds()) {
            refreshPillars()
        }
    }

    fun requestLiuHour(position: Int) {
        showCancelableDialog("正在加载")

        // The item at this position must be a DaYunDataModel or the cast throws.
        val hourModel: DaYunDataModel =  mAdapterLiuRi.getItem(position) as DaYunDataModel
        HttpClient.post("api/paiPan/getLiuHourV3")
            .param("userId", UserSession.auspiciousCategories().getUserId())
            .param("year", hourModel.year)
            .param("month", hourModel.month)
            .param("day", hourModel.day)
            .param("ganZhiList", getGanZhiListJsonStr(7))
            .param("naYinYear", naYinYear)
            .param("sex", ButtonStyler.getGenderCode(sex))
            .toClass(DaYunDataResp::class.java)
            .convert(LifecycleBinder.bind(this))
            .subscribe { resp -> handleLiuShiResponse(this, resp) }

    }

    fun parseBirthplaces(): MutableList<BirthplaceModel> {
        // An empty source still yields one empty line, which has no colon, so the result is an
        // empty list.
        val arr = mModel.baZi.birthdayJiSheng.split("\n")
        val list = arrayListOf<BirthplaceModel>()
        arr.forEach{
            val subList = it.split("：")
            // Lines without a full-width colon are dropped, and only the text between the first
            // and second colon is kept as the value. The colon is put back on the label, so "A：B"
            // gives label "A：" and value "B".
            if (subList.size >= 2) {
                list.add(BirthplaceModel(subList[0] + "：", subList[1]))
            }
        }
        return list
    }

}
