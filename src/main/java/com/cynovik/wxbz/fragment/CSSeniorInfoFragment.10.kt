package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.ComposingStickDetailTabActivity
import com.cynovik.wxbz.entity.DaYunDataModel
import com.cynovik.wxbz.entity.DaYunDataResp
import com.cynovik.wxbz.entity.LiuNianModel
import com.cynovik.wxbz.entity.SuiYunParamsModel
import com.lib.common.adapter.DaYunAdapter2 as LiuNianAdapter
import app.bazi.core.adapter.LiuNianAdapter as LiuNianDetailAdapter
import app.common.ui.adapter.ShenShaAdapter
import app.bazi.core.adapter.BaZiListAdapter2 as SuiYunShenShaAdapter
import appcore.feature.module.common.AdBaseActivity as BaseFragment
import core.framework.base.user.UserSession as UserManager
import app.bazi.common.util.ButtonStyler as SexUtils
import common.rx.lifecycle.AutoDispose as LifeConverters
import rxhttp.wrapper.param.RxHttp as HttpRequests

@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {
    lateinit var mAdapterShenSha: ShenShaAdapter
    lateinit var mAdapterSuiYunShenSha: SuiYunShenShaAdapter
    lateinit var mAdapterLiuNian1: LiuNianAdapter
    lateinit var mAdapterLiuNian2: LiuNianDetailAdapter
    var mSex: String = ""
    var mNaYinYear: String = ""

    var needsRefresh = false

    fun initShenShaAdapter() {
        mAdapterShenSha = ShenShaAdapter()
        (findCachedViewById(R.id.rvShenSha) as RecyclerView?)?.layoutManager =
            LinearLayoutManager(mContext)
        (findCachedViewById(R.id.rvShenSha) as RecyclerView?)?.adapter = mAdapterShenSha
        // This runs after the adapter is created and attached, because reading the lateinit
        // adapter before assignment throws.
        refreshDaYunShenSha()
    }

    fun initLiuNianAdapter1() {
        mAdapterLiuNian1 = LiuNianAdapter()
        (findCachedViewById(R.id.rvLiuNian) as RecyclerView?)?.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        (findCachedViewById(R.id.rvLiuNian) as RecyclerView?)?.adapter = mAdapterLiuNian1
        // Both LiuNian adapters bind to the same rvLiuNian, so whichever init runs last replaces
        // the other's layout manager and adapter.
        mAdapterLiuNian1.setOnItemClickListener { adapter, view, position -> onLiuNianItemClick(this, adapter, view, position) }
    }

    fun initLiuNianAdapter2() {
        mAdapterLiuNian2 = LiuNianDetailAdapter()
        (findCachedViewById(R.id.rvLiuNian) as RecyclerView?)?.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        (findCachedViewById(R.id.rvLiuNian) as RecyclerView?)?.adapter = mAdapterLiuNian2
        // Only the detail adapter reports child clicks as (i, i1, model). The plain adapter above
        // uses an ordinary item click instead.
        mAdapterLiuNian2.setOnLiuNianChildClickListener(object : LiuNianDetailAdapter.OnLiuNianChildClickListener {
            override fun onItemChildClick(i: Int, i1: Int, model: LiuNianModel) {
                onLiuNianDetailChildClick(this@CSSeniorInfoFragment, i, i1, model)
            }
        })
    }

    fun initSuiYunShenShaList() {
        mAdapterSuiYunShenSha = SuiYunShenShaAdapter(false)
        (findCachedViewById(R.id.rvSuiYunShenSha) as RecyclerView?)?.layoutManager =
            GridLayoutManager(mContext, 5)
        (findCachedViewById(R.id.rvSuiYunShenSha) as RecyclerView?)?.adapter =
            mAdapterSuiYunShenSha
        // This runs after the adapter is attached so the list is filled into a visible
        // RecyclerView.
        refreshShenShaList()
    }

    // Shows a hint and returns true while the host activity is still adjusting the date/hour
    fun checkAdjustingTime(): Boolean {
        val activity = mActivity
        var adjusting = false
        if (activity is ComposingStickDetailTabActivity) {
            adjusting = (activity as ComposingStickDetailTabActivity).isAdjustingTime()
            if (adjusting) {
                Toast.makeText(
                    requireActivity(),
                    "\u6b63\u5728\u52a0\u51cf\u65e5\u65f6\uff0c\u8bf7\u4fdd\u5b58\u540e\u518d\u8bd5\uff01",
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                }
            }
        }
        // This is always false when the host is not ComposingStickDetailTabActivity, so callers in
        // other hosts are never blocked.
        return adjusting
    }

    fun initListeners() {
        (findCachedViewById(R.id.tvHideDaYunShenSha) as TextView?)?.clickWithTrigger(400L) { onHideDaYunShenShaClick() }
        (findCachedViewById(R.id.tvShowDaYunShenSha) as TextView?)?.clickWithTrigger(400L) { onShowDaYunShenShaClick() }
        (findCachedViewById(R.id.switchDaYun) as SwitchCompat?)?.setOnCheckedChangeListener { button, isChecked ->
            onDaYunSwitchChanged(this, button, isChecked)
        }
        (findCachedViewById(R.id.tvIntelligentSiZhu) as TextView?)?.clickWithTrigger(400L) { onIntelligentSiZhuClick() }
        (findCachedViewById(R.id.tvGeJu) as TextView?)?.clickWithTrigger(400L) { onGeJuClick() }
        (findCachedViewById(R.id.ivBackToday) as ImageView?)?.clickWithTrigger(400L) { onBackTodayClick() }
        (findCachedViewById(R.id.viewDaYunOpenVip) as LinearLayout?)?.clickWithTrigger(400L) { onDaYunOpenVipClick() }
        (findCachedViewById(R.id.iconVisible) as QMUIAlphaImageButton?)?.clickWithTrigger(400L) { onIconVisibleClick() }
        (findCachedViewById(R.id.iconVisible) as QMUIAlphaImageButton?)?.performClick()
        (findCachedViewById(R.id.switchTms) as SwitchCompat?)?.setOnCheckedChangeListener { button, isChecked ->
            onTmsSwitchChanged(this, button, isChecked)
        }
        (findCachedViewById(R.id.tvZodiac) as TextView?)?.clickWithTrigger(400L) { onZodiacClick() }
        (findCachedViewById(R.id.ivEditCaseName) as QMUIAlphaImageButton).clickWithTrigger(400L) { onEditCaseNameClick() }
    }

    fun addDaYunParams(
        list: List<SuiYunParamsModel>,
        type: Int,
        modelProvider: () -> DaYunDataModel
    ) {
        // The provider is called exactly once. Only the tian gan, di zhi and title from its
        // BaZiShenShaVo are copied, together with the given type.
        val model = modelProvider()
        val paramsModel = SuiYunParamsModel()
        paramsModel.setType(type)
        paramsModel.setTianGan(model.getBaZiShenShaVo().getTianGan())
        paramsModel.setDiZhi(model.getBaZiShenShaVo().getDiZhi())
        paramsModel.setTitle(model.getBaZiShenShaVo().getTitle())
        addParamsModel(list, paramsModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This drops a pending refresh along with the view, and clears the cache so the next view
        // is not given views found in the old one.
        needsRefresh = false
        clearFindViewByIdCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A refresh requested while no view exists is deferred until the next view is created,
        // then consumed once.
        if (needsRefresh) {
            refreshData()
            needsRefresh = false
        }
    }

    fun changeLiuHour() {
        showLoading("\u6b63\u5728\u52a0\u8f7d")
        val request = HttpRequests.postForm("api/paiPan/changeLiuHourV3")
        request.add("userId", UserManager.getInstance().userId)
        request.add("ganZhiList", buildGanZhiList(8))
        request.add("naYinYear", mNaYinYear)
        request.add("sex", SexUtils.getGenderCode(mSex))
        // The response is passed through LifeConverters.toMain(this) before onChangeLiuHourResult
        // receives it.
        request.asClass(DaYunDataResp::class.java)
            .to(LifeConverters.toMain(this))
            .subscribe { resp: DaYunDataResp -> onChangeLiuHourResult(this, resp) }
    }
}
