/*
 * Shows one report from a ReportDetailNewModel, either from a bundled example JSON asset or from a
 * model stored in preferences, and renders its HTML in a WebView. lazyLoad reads the arguments and
 * fills both lateinit models, then updateReportView picks a layout from mModel.reportStatus: 1
 * renders the report, -1 shows a retry state, and any other value shows a loading animation. The
 * refresh button either calls generateReport (status -1) or posts an EventBus event with tag
 * 10008. An incoming tag 10009 event reloads the stored model and redraws. generateReport writes
 * the server's answer back into mModel.reportStatus before redrawing.
 */
package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.app.common.base.BaseFragment as BaseLazyFragment
import com.app.common.base.BaseFragment
import core.framework.base.user.UserSession
import app.main.module.util.PrefsStore
import app.common.base.ResourceLookup.click.lastClickTime
import com.common.base.util.AssetUtil.readAssetText
import com.google.gson.Gson
import com.moor.imkf.lib.jsoup.Jsoup
import com.rxjava.rxlife.RxLife
import com.cynovik.wxbz.R
import com.cynovik.wxbz.activity.CSReportDetailTabActivity
import com.cynovik.wxbz.entity.GenerateReportStatusResp
import com.cynovik.wxbz.entity.PaiPanReportNewModel
import com.cynovik.wxbz.entity.ReportDetailNewModel
import com.cynovik.wxbz.entity.UserPaiPanReportModel
import com.cynovik.wxbz.entity.event.EventBusBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp

/**
 * Both lateinit models must be assigned before updateReportView or the tip texts are touched;
 * lazyLoad assigns them on both branches before either happens.
 */
@SuppressLint("SetTextI18n")
class CSReportWebInfoFragment : BaseLazyFragment() {

    // 案例解析模型
    private lateinit var mModel: PaiPanReportNewModel

    // 用户解析报告模型
    private lateinit var mUserPaiPanReportModel: UserPaiPanReportModel

    /**
     * When true, data comes from a bundled asset file rather than from the preferences store.
     */
    private var isExample: Boolean = false
    /**
     * Index into paiPanReportVos for both data sources; it is not range-checked, so an index past
     * the list's end throws when the model is read.
     */
    private var mPosition: Int = 0

    companion object {
        /**
         * reportType is only read when isEx is true, where it picks which example asset to load.
         */
        fun newInstance(isEx: Boolean = false, pos: Int = 0, reportType: String = "0"): BaseFragment {
            val args = Bundle()
            args.putBoolean("key_is_example", isEx) // 是否是案例数据，而不是从接口请求获取的解析报告数据
            args.putInt("key_position", pos)   // 哪一个解析报告
            args.putString("key_date_type", reportType) // 报告类型
            val fragment = CSReportWebInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate lets doEvent receive tag 10009 events for this fragment.
        registerEventBus()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cs_detail_report_web_info
    }

    override fun lazyLoad() {
        // 初始化关键信息
        isExample = arguments?.getBoolean("key_is_example", false) ?: false
        mPosition = arguments?.getInt("key_position", 0) ?: 0
        if (isExample) { // 案例数据
            val typeStr = arguments?.getString("key_date_type", "0") ?: "0"
            // For example, "3" selects cs_report_example3.json, while "0", "7" or any other
            // unlisted value falls back to cs_report_example0.json.
            val exampleReportStr: String = when (typeStr) {
                "1" -> "cs_report_example1.json"
                "2" -> "cs_report_example2.json"
                "3" -> "cs_report_example3.json"
                "4" -> "cs_report_example4.json"
                "5" -> "cs_report_example5.json"
                "6" -> "cs_report_example6.json"
                else -> "cs_report_example0.json"
            }
            val jsonContent = readAssetText("json_data/$exampleReportStr")
            val model = Gson().fromJson(jsonContent, ReportDetailNewModel::class.java)
            mModel = model.paiPanReportVos[mPosition]
            mUserPaiPanReportModel = model.userPaiPanReport
            // 案例时显示示例标识
            requireView().findViewById<ImageView>(R.id.ivExample3).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.ivExample3).visibility = View.GONE
            loadReportData()
        }

        // Runs after both branches, so the models are set by this point.
        updateReportView()

        // 初始化提示和查看示例的文字
        requireView().findViewById<TextView>(R.id.tvReportTips).text =
            "${mUserPaiPanReportModel.reportTypeValue}${getString(R.string.txt_default_report_tips)}"
        requireView().findViewById<TextView>(R.id.tvReportExample).text =
            "查看${mUserPaiPanReportModel.reportTypeValue}示例"

    }

    private fun updateReportView() {
        // 如果Fragment的布局已经被销毁，就不再操作UI，极端情况才出现
        if (view?.findViewById<ConstraintLayout>(R.id.viewReportContent) == null) return
        when (mModel.reportStatus) {
            1 -> {// 已生成
                requireView().findViewById<ConstraintLayout>(R.id.viewReportContent)?.visibility =
                    View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.viewGenerate)?.visibility =
                    View.GONE
                // Only status 1 loads HTML into the WebView; the other states leave its content as
                // it was and hide it.
                setWebViewContent(mModel.report)
            }

            -1 -> {// 没有生成
                // 显示没有内容的页面布局
                requireView().findViewById<ConstraintLayout>(R.id.viewReportContent)?.visibility =
                    View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.viewGenerate)?.visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivBagua)
                    ?.setImageResource(R.mipmap.ic_point_red)
                requireView().findViewById<TextView>(R.id.tvRefreshResult)?.text = "重试刷新"
                requireView().findViewById<TextView>(R.id.tvReportTips)?.text =
                    "系统繁忙，请重试（不扣次数）"
            }

            else -> {// 生成中
                // 显示没有内容的页面布局
                requireView().findViewById<ConstraintLayout>(R.id.viewReportContent)?.visibility =
                    View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.viewGenerate)?.visibility =
                    View.VISIBLE
                // Glide loads the animated image from the app assets into ivBagua to mark the
                // in-progress state.
                Glide.with(mContext)
                    .load("file:///android_asset/gif_loaging_report.gif")
                    .into(requireView().findViewById<ImageView>(R.id.ivBagua))
                requireView().findViewById<TextView>(R.id.tvRefreshResult)?.text = "刷新解析结果"
                requireView().findViewById<TextView>(R.id.tvReportTips)?.text =
                    "${mUserPaiPanReportModel.reportTypeValue}${getString(R.string.txt_default_report_tips)}"
            }
        }
        // 重新获取解析结果
        val tvRefreshResult = requireView().findViewById<TextView>(R.id.tvRefreshResult)
        // The listener is set again on every redraw, and it reads mModel.reportStatus when
        // clicked, not when set. The debounce is kept per view through lastClickTime: clicks at
        // 1000 ms and 1300 ms are 300 apart, so the second is ignored, while a click at 1500 ms is
        // 500 after the first and runs. A Checkable view skips the check.
        tvRefreshResult.setOnClickListener {
            // 防止400毫秒内重复点击
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvRefreshResult.lastClickTime > 400L || tvRefreshResult is Checkable) {
                tvRefreshResult.lastClickTime = currentTimeMillis
                // Status -1 asks the server to generate the report again. Any other status only
                // posts tag 10008 for another receiver to handle.
                if (mModel.reportStatus == -1) {
                    generateReport()
                } else {
                    EventBus.getDefault().post(EventBusBean(10008))
                }
            }
        }
        // 查看示例
        val tvReportExample = requireView().findViewById<TextView>(R.id.tvReportExample)
        tvReportExample.setOnClickListener {
            // 防止400毫秒内重复点击
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvReportExample.lastClickTime > 400L || tvReportExample is Checkable) {
                tvReportExample.lastClickTime = currentTimeMillis
                // Opens the detail screen in example mode with this report's type, so the new
                // fragment takes the asset branch of lazyLoad and uses that type to pick the file.
                CSReportDetailTabActivity.start(
                    mContext, "", 0, true, mUserPaiPanReportModel.reportType.toString(),
                    type = 2
                )
            }
        }
    }


    /**
     * Runs on the main thread, so it can touch views directly. Any tag other than 10009 is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // 报告数据更新后重新加载并刷新页面
        if (event.tag == 10009) {
            loadReportData()
            updateReportView()
        }
    }

    /**
     * Expects a ReportDetailNewModel serialized as JSON under this key. It replaces both models
     * from the stored data, discarding any status that generateReport set in memory.
     */
    private fun loadReportData() {
        val prefs =
            PrefsStore(mContext, "sp_name_cs_detail_data")
        val reportModelJson = prefs.getString("key_cs_report_detail_model", "")
        val model = Gson().fromJson(reportModelJson, ReportDetailNewModel::class.java)
        mModel = model.paiPanReportVos[mPosition]
        mUserPaiPanReportModel = model.userPaiPanReport
    }


    private fun generateReport() {
        // A null or empty report id stops here with a toast, before any dialog or request.
        if (TextUtils.isEmpty(mUserPaiPanReportModel.id)) {
            Toast.makeText(
                requireActivity(),
                "未获取到案例解析id",
                Toast.LENGTH_SHORT
            )
                .show()
            return
        }

        // The dialog is dismissed in both the success and the error callback.
        showCancelableDialog("正在生成")

        // The response is parsed into GenerateReportStatusResp and handled by the two callbacks
        // below.
        val request = RxHttp.fwXqhğfwXqhŽğ("api/baZi/reUpdatePaiPanReportOnDataType")
        request.JhNDFĦJhNDFξĦ("appid", "YOUR_APP_ID")
        request.JhNDFĦJhNDFξĦ("userId", UserSession.getInstance().userId)
        request.JhNDFĦJhNDFξĦ("userPaiPanReportId", mUserPaiPanReportModel.id)
        request.JhNDFĦJhNDFξĦ("reportType", mUserPaiPanReportModel.reportType)
        request.JhNDFĦJhNDFξĦ("dataType", mModel.dataType)
        request.asClass(GenerateReportStatusResp::class.java)
            .to(RxLife.QxOSh2ćQxOSh2ࠔć(this))
            .subscribe({ resp ->
                dismissLoadingDialog()
                // Only code 200 reads data.status. 200 posts tag 10008 without changing mModel,
                // 201 sets status 0 so the loading layout shows, and any other value sets -1 so
                // the retry button appears.
                if (resp.code == 200) {
                    when (resp.data.status) {
                        200 -> {// 已生成子页面需要显示解析结果
                            dismissLoadingDialog()
                            EventBus.getDefault().post(EventBusBean(10008))
                        }

                        201 -> {// 生成中，又请求到生成中，刷新页面
                            // Status 0 is not 1 or -1, so updateReportView takes its in-progress
                            // branch.
                            mModel.reportStatus = 0
                            updateReportView()
                        }

                        else -> {// 未生成
                            mModel.reportStatus = -1
                            updateReportView()
                        }
                    }
                } else {
                    // A non-200 code is treated like a failed generation. The "(01)" tag in the
                    // toast tells this path apart from the "(02)" error callback below.
                    mModel.reportStatus = -1
                    updateReportView()
                    val message = "生成失败(01)：${resp.msg}"
                    Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
                }
            }, { t ->
                dismissLoadingDialog()
                // Network or parsing errors also return the view to the retry state, so the user
                // can tap to generate again.
                mModel.reportStatus = -1
                updateReportView()
                val message = "生成失败(02)：${t.message}"
                Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
            })
    }


    private fun setWebViewContent(content: String) {
        // Empty or null content shows a toast and leaves the WebView untouched.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(requireActivity(), "未获取到详情内容", Toast.LENGTH_SHORT).show()
            return;
        }

        // HTML parsing runs on the IO dispatcher to keep it off the main thread. lifecycleScope
        // cancels the coroutine when the fragment's lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {

            val document = Jsoup.parse(content)

            // 删除所有img标签的style属性，并设置宽高自适应
            val imgElements = document.getElementsByTag("img")
            if (imgElements != null) {
                for (element in imgElements) {
                    // Removing inline style and setting width 100% makes images scale to the
                    // WebView width instead of a fixed size.
                    if (element.hasAttr("style")){
                        element.removeAttr("style")
                    }
                    element.attr("width", "100%")
                        .attr("height", "auto")
                }
            }

            // 删除所有a标签的href属性
            val aElements = document.getElementsByTag("a")
            if (aElements != null) {
                for (element in aElements) {
                    // Links keep their text but lose their target, so tapping them in the WebView
                    // navigates nowhere.
                    if (element.hasAttr("href")){
                        element.removeAttr("href")
                    }
                }
            }

            val modifiedHtml = document.html()
            // WebView calls must happen on the main thread, so the result is handed back there.
            withContext(Dispatchers.Main) {
                // The view may have been destroyed, or the fragment detached, while parsing ran,
                // so both are checked before loading.
                if (view?.findViewById<WebView>(R.id.wvInformation) != null && isAdded) {
                    // Sending the HTML as base64 with a UTF-8 charset keeps characters such as %
                    // and # in the markup from being read as URL escapes by loadData.
                    view?.findViewById<WebView>(R.id.wvInformation)?.loadData(Base64.encodeToString(modifiedHtml.toByteArray(Charsets.UTF_8), Base64.DEFAULT),
                        "text/html; charset=utf-8",
                        "base64"
                    )
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
