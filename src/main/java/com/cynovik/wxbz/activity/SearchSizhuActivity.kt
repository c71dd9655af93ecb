/*
 * Shows a year/month/day date held as text in three TextViews and, for that date, sends two form
 * POSTs: one returns a calendar record that is bound into a grid of text cells, the other returns
 * an hour list fed to a RecyclerView adapter. init seeds the fields with today's date, wires the
 * picker and the search button, builds the adapter, and then fires both requests. The three
 * TextViews are the only state shared between the picker and the requests. Both subscriptions are
 * tied to the activity through autoDisposeOnDestroy.
 */
package com.cynovik.wxbz.activity

import io.reactivex.rxjava3.functions.Consumer as ResponseCallback

import rxhttp.wrapper.param.RxHttp as HttpClient

import android.graphics.Color
import android.view.View
import android.widget.Checkable
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.lxj.xpopup.core.BasePopupView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.PerpetualCalendarHourResp
import com.cynovik.wxbz.entity.PerpetualCalendarModel
import com.cynovik.wxbz.entity.PerpetualCalendarResp
import com.cynovik.wxbz.view.TimePickerDialog

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_search_sizhu.*

import common.rx.lifecycle.AutoDispose as LifeConverter
import com.lxj.xpopup.XPopup as PopupFactory
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import com.common.base.adapter.HourAdapter as TimeDataAdapter

/**
 * Sets a click listener that ignores repeated clicks within [time] milliseconds;
 * checkable views are never throttled.
 */
private inline fun <T : View> T.click(time: Long = 400L, crossinline block: (T) -> Unit) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // The last click time is stored only when a click is accepted. With the default 400 ms,
        // clicks at 1000 and 1300 ms give a gap of 300, so the second is dropped. A click at 1450
        // then gives a gap of 450 and passes.
        if (currentTimeMillis - getLastClickTime(this) > time || this is Checkable) {
            setLastClickTime(this, currentTimeMillis)
            block(this)
        }
    }
}

class SearchSizhuActivity : AdActivity() {
    private lateinit var mAdapter: TimeDataAdapter

    override fun getLayoutResId(): Int {
        return R.layout.activity_search_sizhu
    }

    override fun init() {
        topBar.setTitle("四柱查询").setTextColor(Color.WHITE)
        topBar.addLeftBackImageButton().click { finish() }
        val calendar = Calendar.getInstance()
        tv_year.text = calendar[Calendar.YEAR].toString()
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, the same range the picker
        // writes back and the requests send.
        tv_month.text = (calendar[Calendar.MONTH] + 1).toString()
        tv_day.text = calendar[Calendar.DAY_OF_MONTH].toString()
        tv_year.click {
            val builder = PopupFactory.Builder(mContext).apply { dismissOnTouchOutside(false) }
            // The picker opens on the date currently shown, and onConfirm writes the chosen values
            // back into the three fields that the requests read.
            val dialog: BasePopupView = TimePickerDialog(mContext, tv_year.text.toString().toInt(), tv_month.text.toString().toInt(), tv_day.text.toString().toInt()).addListener(object : TimePickerDialog.TimePickerListener {
                override fun onConfirm(y: Int, m: Int, d: Int) {
                    tv_year.text = y.toString()
                    tv_month.text = m.toString()
                    tv_day.text = d.toString()
                }
            })
            // asCustom applies the builder's settings, including no dismiss on an outside touch,
            // to the dialog before it is shown.
            builder.asCustom(dialog)
            dialog.show()
        }
        // Month and day hand off to the year field, so all three open the same picker.
        tv_month.click { tv_year.performClick() }
        tv_day.click { tv_year.performClick() }
        btn_search.click {
            searchCalendar()
            requestHourList()
        }
        // mAdapter is lateinit and requestHourList's success callback writes into it, so the
        // adapter must exist before the first request.
        initHourList()
        searchCalendar()
        requestHourList()
    }

    private fun initHourList() {
        mAdapter = TimeDataAdapter()
        rvTimeData.layoutManager = LinearLayoutManager(this)
        rvTimeData.adapter = mAdapter
    }

    private fun searchCalendar() {
        val year = tv_year.text.toString()
        if (year.isEmpty()) {
            showWarnDialog(tv_year, "请先选择年份")
            return
        }
        val month = tv_month.text.toString()
        if (month.isEmpty()) {
            showWarnDialog(tv_year, "请先选择月份")
            return
        }
        val day = tv_day.text.toString()
        if (day.isEmpty()) {
            showWarnDialog(tv_year, "请先选择日期")
            return
        }
        // Clears any loading indicator still showing from an earlier search before a new one is
        // shown.
        dismissLoading()
        showPersistentLoading("查询中...")
        val request = HttpClient.postForm("api/baZi/getPerpetualCalendarByToday")
        request.add("appid", "YOUR_APP_ID")
        request.add("year", tv_year.text.toString())
        request.add("month", tv_month.text.toString())
        request.add("day", tv_day.text.toString())
        request.asClass(PerpetualCalendarResp::class.java)
            .to(LifeConverter.autoDisposeOnDestroy(this))
            .subscribe(ResponseCallback { resp ->
                dismissLoading()
                // Only code 200 binds data; any other code shows a toast with the server's msg
                // appended.
                if (resp.code == 200) {
                    bindCalendar(resp.obj)
                } else {
                    Toast.makeText(this, "暂无数据，" + resp.msg, Toast.LENGTH_SHORT).show()
                }
            }, ResponseCallback { e ->
                dismissLoading()
                Toast.makeText(this, "暂无数据，请退出重试", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * Copies the record's string fields into the cells one by one, so each cell shows whatever the
     * server sent for its field.
     */
    private fun bindCalendar(data: PerpetualCalendarModel) {
        tvSuitable.text = data.suitable
        tvAvoid.text = data.avoid
        tvCell3.text = data.fiveElements
        tvCell4.text = data.pengzuTaboos
        tvCell5.text = data.eclipticUnderworld
        tvCell6.text = data.twelveValues
        tvCell7.text = data.thoroughfare
        tvCell8.text = data.fetalGodFormula
        tvCell9.text = data.moslemCalendar
        tvCell10.text = data.fiveElementsToday
        tvCell11.text = data.luckyGod
        tvCell12.text = data.demon
        tvCell13.text = data.moon
        tvCell14.text = data.sunMoonYellowScripture
        tvCell15.text = data.mengZhongjiYue
        tvCell16.text = data.nineStars
        tvCell17Title.text = data.nineStars
        tvCell17.text = data.lizao
    }

    /**
     * Uses the same empty-field checks as searchCalendar but shows no loading indicator. Errors
     * are swallowed and a non-200 code changes nothing, so the previous hour list stays on screen.
     */
    private fun requestHourList() {
        val year = tv_year.text.toString()
        if (year.isEmpty()) {
            showWarnDialog(tv_year, "请先选择年份")
            return
        }
        val month = tv_month.text.toString()
        if (month.isEmpty()) {
            showWarnDialog(tv_year, "请先选择月份")
            return
        }
        val day = tv_day.text.toString()
        if (day.isEmpty()) {
            showWarnDialog(tv_year, "请先选择日期")
            return
        }
        val request = HttpClient.postForm("api/baZi/getPerpetualCalendarHourList")
        request.add("appid", "YOUR_APP_ID")
        request.add("year", tv_year.text.toString())
        request.add("month", tv_month.text.toString())
        request.add("day", tv_day.text.toString())
        request.asClass(PerpetualCalendarHourResp::class.java)
            .to(LifeConverter.autoDisposeOnDestroy(this))
            .subscribe(ResponseCallback { resp ->
                if (resp.code == 200) {
                    // setList replaces the adapter's whole list rather than appending to it.
                    mAdapter.setList(resp.obj)
                }
            }, ResponseCallback { ignore -> })
    }
}
