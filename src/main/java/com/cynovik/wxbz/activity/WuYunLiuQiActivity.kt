/*
 * Shows the data the server returns for one chosen day and lets the user change the day with a
 * wheel date picker. init sets up the top bar, the date label, the list and five click handlers,
 * then calls loadData. loadData posts the day's year, month and day, and on success stores the
 * response model and passes it to bindCalendarData, which fills the text views and the list.
 * currentDate is the shared state: the label shows it, loadData and showDatePicker split it into
 * numbers, and the picker's listener rewrites it before reloading. loadedDate remembers the last
 * date that loaded successfully, so a failed request can put the label back to it.
 */
package com.cynovik.wxbz.activity

import rxhttp.wrapper.param.RxHttp as ApiClient

import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.WuYunLiuQiModel
import com.cynovik.wxbz.entity.WuYunLiuQiResp
import com.cynovik.wxbz.util.SpanUtils

import common.rx.lifecycle.AutoDispose as LifecycleBinder
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter as DateFormatter
import core.framework.base.user.UserSession
import app.main.module.util.DateUtil
import app.common.base.ResourceLookup.click.lastClickTime
import lib.app.common.adapter.WuYunAdapter

class WuYunLiuQiActivity : AdActivity() {

    /**
     * Created in initRecyclerView; bindCalendarData reaches it through a safe call, so the list
     * stays empty if that method has not run first.
     */
    private var adapter: WuYunAdapter? = null
    /**
     * Kept in the shape year年month日day日 with two-digit month and day, because loadData and
     * showDatePicker both split it on those three characters.
     */
    private var currentDate: String = ""
    /**
     * Stays empty until the first response with code 200, which is how the failure handler knows
     * whether there is a date to restore.
     */
    private var loadedDate = ""
    /**
     * Replaced only on code 200, so the detail screens keep showing the last successful results
     * after a failed reload.
     */
    var model: WuYunLiuQiModel? = null

    override fun getLayoutResId(): Int {
        return 2131492976
    }

    /**
     * Posting to the top bar queues showDatePicker to run after the current callback returns,
     * instead of opening it straight away.
     */
    override fun onAdSkipped() {
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            showDatePicker()
        }
    }

    /**
     * initRecyclerView runs before loadData so the adapter already exists when a response is
     * bound.
     */
    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("五运六气")


        val backButton = topBar.addLeftBackImageButton()
        // 400ms 内的重复点击会被忽略
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Each handler in this method accepts a click only more than 400 ms after the last
            // accepted one; with the last click at 1000 ms, a click at 1300 ms is ignored and one
            // at 1401 ms goes through. Checkable views skip this check.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }

        // 初始化当前日期
        currentDate = DateUtil.formatWithPattern("yyyy年MM月dd日")
        findViewById<TextView>(R.id.tvCurrentDate).text = currentDate
        // 初始化RecyclerView
        initRecyclerView()

        // 加载数据
        loadData()


        val tvCurrentDate = findViewById<TextView>(R.id.tvCurrentDate)
        tvCurrentDate.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvCurrentDate.lastClickTime > 400L || tvCurrentDate is Checkable) {
                tvCurrentDate.lastClickTime = currentTimeMillis
                showDatePicker()
            }
        }

        val tvYearDesc = findViewById<TextView>(R.id.tvYearDesc)
        tvYearDesc.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvYearDesc.lastClickTime > 400L || tvYearDesc is Checkable) {
                tvYearDesc.lastClickTime = currentTimeMillis
                // Falls back to the text "暂无更多" when no load has succeeded yet or when the field
                // is null.
                WuYunLiuQiDetailActivity.start(
                    mContext,
                    "全年运气解析",
                    model?.yearAnalysis ?: "暂无更多"
                )
            }
        }

        val tvYunQiDesc = findViewById<TextView>(R.id.tvYunQiDesc)
        tvYunQiDesc.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvYunQiDesc.lastClickTime > 400L || tvYunQiDesc is Checkable) {
                tvYunQiDesc.lastClickTime = currentTimeMillis
                WuYunLiuQiDetailActivity.start(
                    mContext,
                    "运气解析",
                    model?.yunqiAnalysis ?: "暂无更多"
                )
            }
        }

        val tvWuYunDesc = findViewById<TextView>(R.id.tvWuYunDesc)
        tvWuYunDesc.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvWuYunDesc.lastClickTime > 400L || tvWuYunDesc is Checkable) {
                tvWuYunDesc.lastClickTime = currentTimeMillis
                WuYunLiuQiDetailActivity.start(
                    mContext,
                    "五运解析",
                    model?.wuyunAnalysis ?: "暂无更多"
                )
            }
        }

        val tvLiuQiDesc = findViewById<TextView>(R.id.tvLiuQiDesc)
        tvLiuQiDesc.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvLiuQiDesc.lastClickTime > 400L || tvLiuQiDesc is Checkable) {
                tvLiuQiDesc.lastClickTime = currentTimeMillis
                WuYunLiuQiDetailActivity.start(
                    mContext,
                    "六气解析",
                    model?.liuqiAnalysis ?: "暂无更多"
                )
            }
        }
    }

    private fun initRecyclerView() {
        adapter = WuYunAdapter()
        val rvWuYun = findViewById<RecyclerView>(R.id.rvWuYun)
        rvWuYun.layoutManager = LinearLayoutManager(this)
        rvWuYun.adapter = adapter
    }

    private fun loadData() {
        showLoading("正在加载")

        // A value of the form Y年M月D日 becomes Y.M.D. and splits into four parts, the last one
        // empty; only the first three are sent.
        var data = currentDate.replace("年",".")
            .replace("月",".")
            .replace("日",".").split(".")


        // On failure the loading indicator is dismissed, a message is shown, and the date label
        // goes back to the date of the results that model keeps from the last successful load.
        ApiClient.postForm("api/baZi/getWuYunLiuQi")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().userId)
            .add("year", data[0])
            .add("month", data[1])
            .add("day", data[2])
            .asClass(WuYunLiuQiResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe ( { resp ->
                dismissLoading()
                // Other codes only show the server's message, so model and loadedDate keep their
                // earlier values.
                if (resp.code == 200) {
                    loadedDate = currentDate
                    model = resp.obj
                    bindCalendarData(resp.obj!!)
                }  else {
                    Toast.makeText(this, resp.msg, Toast.LENGTH_SHORT).show()
                }
            }, { e ->
                dismissLoading()
                // Before any successful load there is nothing to restore, so the label keeps
                // showing the date that failed.
                if (loadedDate.isNotEmpty()) {
                    currentDate = loadedDate
                    findViewById<TextView>(R.id.tvCurrentDate).text = currentDate
                }
                Toast.makeText(this, "加载失败，请重试", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * Fills every result view from one model: two three-line label and value blocks, the list and
     * the formatted lines.
     */
    private fun bindCalendarData(data: WuYunLiuQiModel) {
        findViewById<TextView>(R.id.tvHarmoniousCalendar).text = data.nongLi

        val yearYunQisUtil = SpanUtils()
            .append("中 中运（岁运）：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099823))
            .append(data.zhongYun)
            .appendNewLine().append("上 客气（全年）司天之气：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099823))
            .append(data.siTian)
            .appendNewLine().append("下 客气（后半年）在泉之气：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099823))
            .append(data.zaiQuan)

        findViewById<TextView>(R.id.tvYearYunQi).text = yearYunQisUtil.build()

        val yearYunQiUtil = SpanUtils()
            .append("运气主从：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099823))
            .append(data.yunQiZhuCong)
            .appendNewLine().append("运气顺逆：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099823))
            .append(data.yunQiShunNi)
            .appendNewLine().append("运气同化：")
            .setForegroundColor(ContextCompat.getColor(mContext, 2131099823))
            .append(data.yunQiTonHua)

        findViewById<TextView>(R.id.tvYunQi).text = yearYunQiUtil.build()

        // Splitting on ";" and dropping empty pieces turns "a;b;" into ["a", "b"], so a trailing
        // separator adds no empty row.
        val msg = data.wuyun.split(";")

        adapter?.setList(msg.filter { it.isNotEmpty() })

        val liuQiUtil = SpanUtils()

        // Each line is expected to look like name:value and is shown as name：value. Lines without
        // a colon are skipped, and any text after a second colon is dropped, so "x:y:z" shows as
        // "x：y".
        data.liuqi.split("\n").forEach {
            var items = it.split(":")
            if (items.isNotEmpty() && items.size >= 2) {
                liuQiUtil.append(items[0] + "：").setForegroundColor(ContextCompat.getColor(mContext, 2131099823))
                    .append(items[1]).appendNewLine()
            }
        }

        findViewById<TextView>(R.id.tvLiuQi).text = liuQiUtil.build()
    }

    private fun showDatePicker() {
        // 初始化日期选择器
        val picker = DatePicker(mActivity)
        // The cancel and OK buttons get different colors but the same 16f text size.
        picker.cancelView.setTextColor(ContextCompat.getColor(mContext, 2131099823))
        picker.cancelView.textSize = 16f

        picker.okView.setTextColor(ContextCompat.getColor(mContext, 2131099701))
        picker.okView.textSize = 16f

        val layout = picker.wheelLayout
        layout.setDateMode(0) // 设置日期模式（年、月、日）

        layout.setDateFormatter(DateFormatter())

        // The wheels cannot move outside this range. The default value below comes from
        // currentDate.
        layout.setRange(
            DateEntity.target(1900, 2, 1),
            DateEntity.target(2099, 12, 31)
        ) // 设置日期范围

        // Same split as in loadData; the toInt calls depend on currentDate always holding three
        // numeric parts.
        val data = currentDate.replace("年",".")
                .replace("月",".")
                .replace("日",".").split(".")

         // 设置默认选中值
        layout.setDefaultValue(
                DateEntity.target(
                    data[0].toInt(),
                    data[1].toInt(),
                    data[2].toInt()
            ))

        // Only month and day are zero-padded, so month 3 and day 5 give "03月05日". This keeps the
        // string in the shape used by DateUtil's pattern, so loadData and the next picker default
        // can parse it. The label changes before the request, and a failed request puts it back.
        picker.setOnDatePickedListener { year: Int, month: Int, day: Int ->
            val selectedDate =
                String.format("%02d", month) + "月" + String.format("%02d", day) + "日"

            // 更新当前选择的日期
            currentDate = year.toString() + "年" + selectedDate

            // 设置当前日期文本
            findViewById<TextView>(R.id.tvCurrentDate).text = currentDate

            // 加载数据
            loadData()
        }

        // Turning this off means changing the year or month does not reset the lower wheels to
        // their first item.
        picker.wheelLayout.setResetWhenLinkage(false)
        picker.show()
    }

}
