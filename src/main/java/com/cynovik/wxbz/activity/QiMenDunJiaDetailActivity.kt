/*
 * Shows one Qi Men Dun Jia chart in one of two modes. The mode depends on whether an "id" extra
 * was passed. With no id, loadData sends the chart settings read in init, and the previous and
 * next buttons move currentSolarTime by two hours and reload. With an id, it asks for a stored
 * record's details and hides those buttons. Either way each response passes through renderModel,
 * which fills the BaZi rows with bindElement, fills the summary fields and feeds the palace list
 * to DunJiaAdapter; the toggle buttons only change adapter flags and redraw its current data.
 */
package com.cynovik.wxbz.activity

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.GongWayDesDialog
import com.cynovik.wxbz.dialog.NounParaphraseDialog
import com.cynovik.wxbz.entity.DunjiaVosModel
import com.cynovik.wxbz.entity.QimenModel
import com.cynovik.wxbz.entity.QimenResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import app.main.module.util.FuncUsageStore
import com.cynovik.wxbz.view.CustomFontTextView
import kotlinx.android.synthetic.main.activity_qimendunjia_detail.*
import rxhttp.wrapper.param.RxHttp
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import com.rxjava.rxlife.RxLife
import core.framework.base.user.UserSession
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.main.module.util.DateUtil
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import com.toolkit.base.adapter.DunJiaAdapter

/**
 * Holds the chart settings as mutable fields so the stepping buttons can change currentSolarTime
 * and save, then call loadData again with the same other settings.
 */
class QiMenDunJiaDetailActivity: AdActivity() {
    private lateinit var mAdapter: DunJiaAdapter

    private var caseName = ""
    private var initialSolarTime = ""// 初始时间
    private var currentSolarTime = "" // 当前使用的时间
    private var sex = 0
    private var save = 0
    private var isSplitZiShi = true
    private var qiJuMethod = 1
    private var qiJuDunJu = ""
    private var jiGongMethod = 2
    private var recordId=""
    // 可切换到的最早和最晚时间
    private val minSolarTime = "1924-01-01 00:00"
    private val maxSolarTime = "2099-12-31 23:00"

    companion object {
        fun start(
            mContext: Context,
            caseName: String,
            solarTime: String,
            sex: Int,
            isSplitZiShi: Boolean,
            qiJuMethod: Int,
            jiGongMethod: Int,
            save: Int,
            qiJuDunJu: String
        ) {
            // The extra keys here must match the ones init reads; save and qiJuDunJu are sent on
            // unchanged in the chart request.
            mContext.startActivity<QiMenDunJiaDetailActivity>(
                "caseName" to caseName,
                "solarTime" to solarTime,
                "sex" to sex,
                "isSplitZiShi" to isSplitZiShi,
                "qiJuMethod" to qiJuMethod,
                "save" to save,
                "jiGongMethod" to jiGongMethod,
                "qiJuDunJu" to qiJuDunJu
            )
        }
        fun startById(context: Context,id: String) {
            // Only the id is passed, so init gives every other setting its default, and the
            // non-empty recordId sends loadData down the details branch.
            context.startActivity<QiMenDunJiaDetailActivity>("id" to id)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_qimendunjia_detail
    }

    override fun init() {
        topBar.setTitle("奇门遁甲")
        // 返回按钮忽略400毫秒内的重复点击
        val backButton = topBar.addLeftBackImageButton()
        // A click counts only if more than 400 ms have passed since the last accepted click, or if
        // the view is Checkable. For example, if a click is accepted at 1000 ms, a click at 1300
        // ms is ignored (300 ≤ 400) and one at 1401 ms goes through. Ignored clicks do not update
        // the stored time.
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(backButton) > 400L || backButton is Checkable) {
                setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }

        caseName = intent.getStringExtra("caseName")?:""
        // An empty or missing name is replaced with "奇门" plus the current epoch milliseconds, so
        // caseName is never empty when it is sent.
        if(caseName.isEmpty()){
            caseName = "奇门"+System.currentTimeMillis()
        }
        initialSolarTime = intent.getStringExtra("solarTime") ?: ""
        // Both fields start from the same extra, but only currentSolarTime is sent and changed by
        // stepping.
        currentSolarTime = initialSolarTime
        sex = intent.getIntExtra("sex", 0)
        save = intent.getIntExtra("save", 0)
        isSplitZiShi = intent.getBooleanExtra("isSplitZiShi", true)
        qiJuMethod = intent.getIntExtra("qiJuMethod", 1)
        jiGongMethod = intent.getIntExtra("jiGongMethod", 2)
        qiJuDunJu = intent.getStringExtra("qiJuDunJu")?:""
        recordId = intent.getStringExtra("id")?:""

        // The adapter must exist before loadData, because renderModel uses the lateinit mAdapter
        // when a response arrives.
        initRecyclerView()
        initClickListeners()
        updateFeatureVisibility()

        loadData()
    }

    private fun loadData() {
        showLoading("加载中...")
        // An empty recordId selects the chart request built from the settings; any other value
        // selects the details request for that record.
        if(TextUtils.isEmpty(recordId)){
            // 奇门排盘
            val params = RxHttp.fwXqhğfwXqhŽğ("api/dunJia/getDunJiaZhiRunPaiPan")
            params.JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
            params.JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().userId)
            params.JhNDFĦJhNDFξĦ("caseName", caseName)
            params.JhNDFĦJhNDFξĦ("solarTime", currentSolarTime)
            params.JhNDFĦJhNDFξĦ("sex", sex)
            // The boolean is sent as 1 for true and 0 for false.
            params.JhNDFĦJhNDFξĦ("isSplitZiShi", if (isSplitZiShi) 1 else 0)
            params.JhNDFĦJhNDFξĦ("qiJuMethod", qiJuMethod)
            params.JhNDFĦJhNDFξĦ("qiJuDunJu", qiJuDunJu)
            params.JhNDFĦJhNDFξĦ("jiGongMethod", jiGongMethod)
            params.JhNDFĦJhNDFξĦ("save", save)

            params.jQGEMXąjQGEMXதą(QimenResp::class.java)
                .`IXCeWĕIXCeWֺĕ`(RxLife.QxOSh2ćQxOSh2ࠔć(this))
                .subscribe({ data ->
                    dismissLoading()
                    // A result counts as success only when code is 200 and obj is non-null.
                    // Otherwise the warning is shown and renderModel(null) replaces any earlier
                    // chart with placeholders and an empty grid.
                    if(data.code==200&&data.obj!=null){
                        FuncUsageStore.recordUse(FuncEnum.FUNC_QI_MENG_DUN_JIA)
                        renderModel(data.obj)
                        // The event is posted only after a successful load with save equal to 1.
                        // Stepping sets save to 0, so a later reload does not post it again.
                        if(save==1){
                            EventBus.getDefault().post(EventBusBean(100030))
                        }
                    }else{
                        showWarnDialog(topBar, "获取数据失败")
                        renderModel(null)
                    }
                }, {
                    dismissLoading()
                    showWarnDialog(topBar, "获取数据失败！！！")
                    renderModel(null)
                })
        }else{
            // The record is fixed by its id, so two-hour stepping does not apply in this mode.
            btn_last.visibility=View.GONE
            btn_next.visibility=View.GONE
            // 奇门排盘详情
            val params = RxHttp.fwXqhğfwXqhŽğ("api/dunJia/getDunJia/details")
            params.JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
            params.JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().userId)
            params.JhNDFĦJhNDFξĦ("id", recordId)

            params.jQGEMXąjQGEMXதą(QimenResp::class.java)
                .`IXCeWĕIXCeWֺĕ`(RxLife.QxOSh2ćQxOSh2ࠔć(this))
                .subscribe({ data ->
                    dismissLoading()
                    if(data.code==200&&data.obj!=null){
                        FuncUsageStore.recordUse(FuncEnum.FUNC_QI_MENG_DUN_JIA)
                        renderModel(data.obj)
                    }else{
                        showWarnDialog(topBar, "获取数据失败")
                        renderModel(null)
                    }
                }, {
                    dismissLoading()
                    showWarnDialog(topBar, "获取数据失败！！！")
                    renderModel(null)
                })
        }
    }

    private fun renderModel(data: QimenModel?) {
        // 基础信息
        tv_name.text = data?.caseName?:caseName
        tv_way.text = data?.paiType?:"--"
        tv_time.text = data?.solarTime?:"--"

        // 天干
        bindElement(data?.baZi?.tianGanYear ?:"",tvTianGanYear,ivTianGanWuXingYear)
        bindElement(data?.baZi?.tianGanMonth ?:"",tvTianGanMonth,ivTianGanWuXingMonth)
        bindElement(data?.baZi?.tianGanDay ?:"",tvTianGanDay,ivTianGanWuXingDay)
        bindElement(data?.baZi?.tianGanHour ?:"",tvTianGanHour,ivTianGanWuXingHour)

        // 地支
        bindElement(data?.baZi?.diZhiYear ?:"",tvDiZhiYear,ivDiZhiWuXingYear)
        bindElement(data?.baZi?.diZhiMonth ?:"",tvDiZhiMonth,ivDiZhiWuXingMonth)
        bindElement(data?.baZi?.diZhiDay ?:"",tvDiZhiDay,ivDiZhiWuXingDay)
        bindElement(data?.baZi?.diZhiHour ?:"",tvDiZhiHour,ivDiZhiWuXingHour)

        // 空亡
        tvKongWangYear.text = data?.baZi?.xunKongYear?:"--"
        tvKongWangMonth.text = data?.baZi?.xunKongMonth?:"--"
        tvKongWangDay.text = data?.baZi?.xunKongDay?:"--"
        tvKongWangHour.text = data?.baZi?.xunKongHour?:"--"

        // 节气、旬首、局数
        tvJieQi.text = data?.jieqi ?: "--"
        tvXunShou.text = data?.dunJiaData?.xunShou ?: "--"
        tvJuShu.text = data?.dunJiaData?.juShu ?: "--"

        // 值符、值使、马星
        tvZhiFu.text = data?.dunJiaData?.zhiFu ?: "--"
        tvZhiShi.text = data?.dunJiaData?.zhiShi ?: "--"
        tvMaXing.text = data?.dunJiaData?.maXing ?: "--"

        // The grid is shown only for a non-null, non-empty palace list; null data or an empty list
        // hides it.
        if(data?.dunJiaData?.dunJiaVos!=null&&data?.dunJiaData?.dunJiaVos!!.isNotEmpty()){
            rv_list.visibility = View.VISIBLE
            // isYang, zhiFu and zhiShi are set before setList, so the new rows are drawn with this
            // chart's values. A missing isYang is passed as 0.
            mAdapter.setYang(data?.dunJiaData?.isYang?:0)
            mAdapter.setZhiFu(data?.dunJiaData?.zhiFu?:"")
            mAdapter.setZhiShi(data?.dunJiaData?.zhiShi?:"")
            mAdapter.setList(data?.dunJiaData?.dunJiaVos)
        }else{
            rv_list.visibility = View.GONE
            // Passing null clears the rows left from an earlier chart.
            mAdapter.setList(null)
        }
    }

    /**
     * 绑定元素信息到TextView和ImageView
     * @param text 天干或地支文本，空字符串表示无元素
     * @param textView 用于显示元素文本的TextView
     * @param imageView 用于显示元素图标的ImageView
     */
    private fun bindElement(text: String, textView: CustomFontTextView, imageView: ImageView) {
        if (text.isNotEmpty()) {
            textView.text = text
            // 根据元素设置对应颜色
            textView.setTextColor(ContextCompat.getColor(mContext, BaziHelper.getElementColorRes(text)))
            // 显示并设置对应图标
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(BaziHelper.getElementIconRes(text))
        } else {
            textView.text = "-"
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_detail))
            // The drawable and the visibility are both reset, so a failed reload after a success
            // shows no icon from the earlier chart.
            imageView.setImageDrawable(null)
            imageView.visibility = View.GONE
        }
    }


    private fun updateFeatureVisibility() {
        // One switch shows or hides all four views together. It is checked only once, from init,
        // so a later change to the switch has no effect until the activity is created again.
        if (FuncSwitchUtils.isFuncSwitchOn()) {
            btn_dipan_bashen.visibility = View.VISIBLE
            btn_cs_status.visibility = View.VISIBLE
            base_info_ll.visibility = View.VISIBLE
            status_ll.visibility = View.VISIBLE
        } else {
            btn_dipan_bashen.visibility = View.GONE
            btn_cs_status.visibility = View.GONE
            base_info_ll.visibility = View.GONE
            status_ll.visibility = View.GONE
        }
    }

    private fun initRecyclerView() {
        mAdapter = DunJiaAdapter()
        // Three columns lay the palace items out in rows of three.
        rv_list.layoutManager = GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false)
        rv_list.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val model = mAdapter.getItem(position) as DunjiaVosModel
            // Palaces with empty details open no dialog.
            if (model.details.isNotEmpty()) {
                // gongId values 1 to 9 map to the palace titles; any other value gives an empty
                // title, and the dialog still opens.
                val gongName = when (model.gongId) {
                    1 -> "坎一宫"
                    2 -> "坤二宫"
                    3 -> "震三宫"
                    4 -> "巽四宫"
                    5 -> "中五宫"
                    6 -> "乾六宫"
                    7 -> "兑七宫"
                    8 -> "艮八宫"
                    9 -> "离九宫"
                    else -> ""
                }
                GongWayDesDialog(mContext, gongName, model.details).show()
            }
        }
    }

    // 各按钮均忽略400毫秒内的重复点击
    private fun initClickListeners() {
        rumu_tv.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(rumu_tv) > 400L || rumu_tv is Checkable) {
                setLastClickTime(rumu_tv, currentTimeMillis)
                val str = getString(R.string.text_ru_mu_tips)
                NounParaphraseDialog(mContext, "入墓", str).show()
            }
        }

        jixing_tv.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(jixing_tv) > 400L || jixing_tv is Checkable) {
                setLastClickTime(jixing_tv, currentTimeMillis)
                val str = getString(R.string.text_ji_xing_tips)
                NounParaphraseDialog(mContext, "击刑", str).show()
            }
        }

        mengpo_tv.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(mengpo_tv) > 400L || mengpo_tv is Checkable) {
                setLastClickTime(mengpo_tv, currentTimeMillis)
                val str = getString(R.string.text_men_po_tips)
                NounParaphraseDialog(mContext, "门迫", str).show()
            }
        }

        btn_last.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(btn_last) > 400L || btn_last is Checkable) {
                setLastClickTime(btn_last, currentTimeMillis)
                // The new time is used only if DateUtil.isInRange accepts it against minSolarTime
                // and maxSolarTime. Otherwise currentSolarTime stays the same and only the warning
                // is shown.
                val newTime = DateUtil.getTwoHoursBefore(currentSolarTime)
                if (DateUtil.isInRange(newTime, minSolarTime, maxSolarTime)) {
                    currentSolarTime = newTime
                    // Reloads from stepping are sent with save 0 and do not post the save event.
                    save = 0
                    loadData()
                } else {
                    showWarnDialog(topBar, "没有更早的数据了")
                }
            }
        }
        btn_next.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(btn_next) > 400L || btn_next is Checkable) {
                setLastClickTime(btn_next, currentTimeMillis)
                val newTime = DateUtil.getTwoHoursAfter(currentSolarTime)
                if (DateUtil.isInRange(newTime, minSolarTime, maxSolarTime)) {
                    currentSolarTime = newTime
                    save = 0
                    loadData()
                } else {
                    showWarnDialog(topBar, "没有更后的数据了")
                }
            }
        }

        btn_cs_status.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(btn_cs_status) > 400L || btn_cs_status is Checkable) {
                setLastClickTime(btn_cs_status, currentTimeMillis)
                // isSelected stores the toggle state, and its new value is passed straight to the
                // adapter.
                btn_cs_status.isSelected = !btn_cs_status.isSelected
                mAdapter.setShowCsStatus(btn_cs_status.isSelected)
                // The adapter's current data is set again so the existing rows are redrawn with
                // the new flag; no request is made.
                mAdapter.setList(mAdapter.data)
            }
        }
        btn_dipan_bashen.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(btn_dipan_bashen) > 400L || btn_dipan_bashen is Checkable) {
                setLastClickTime(btn_dipan_bashen, currentTimeMillis)
                btn_dipan_bashen.isSelected = !btn_dipan_bashen.isSelected
                mAdapter.setShowDipanBashen(btn_dipan_bashen.isSelected)
                mAdapter.setList(mAdapter.data)
            }
        }

    }

}
