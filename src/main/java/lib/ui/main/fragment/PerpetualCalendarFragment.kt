/*
 * Shows a perpetual-calendar page for one dot-separated date. It fetches that day's lunar summary
 * and a list of per-hour entries through two form POST requests, then displays the hour entry
 * chosen by an index. lazyLoad seeds the date with today and starts both requests. The date picker
 * replaces the date and repeats them, while the previous and next arrows only move the index and
 * redraw from the list already loaded. selectedDate, timeIndex and hourModels are shared by these
 * paths, and views are reached through an id cache that is emptied when the view hierarchy is
 * destroyed.
 */
package lib.ui.main.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.LuckyDayResp
import com.cynovik.wxbz.entity.PerpetualCalendarHourModel
import com.cynovik.wxbz.entity.PerpetualCalendarHourResp
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils

import rxhttp.wrapper.param.RxHttp as HttpClient
import io.reactivex.rxjava3.functions.Consumer as ResponseCallback
import common.rx.lifecycle.AutoDispose as AutoDisposeUtils
import core.framework.base.user.UserSession
import com.app.common.base.BaseFragment
import appcore.feature.module.common.AdBaseActivity
import app.main.module.util.DateUtil
import app.bazi.common.util.ButtonStyler
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter as WheelDateFormatter

class PerpetualCalendarFragment : AdBaseActivity() {

    companion object {
        /**
         * Stores the given date string in the arguments bundle under "key_date".
         */
        fun newInstance(selectDate: String): BaseFragment {
            val fragment = PerpetualCalendarFragment()
            fragment.arguments = Bundle().apply { putString("key_date", selectDate) }
            return fragment
        }
    }

    /**
     * Maps view ids to views already found, so repeated lookups skip findViewById until the cache
     * is cleared.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Index into both ButtonStyler.shiChenList and hourModels. The previous and next buttons wrap it
     * around at either end.
     */
    private var timeIndex = 0
    /**
     * Date in year.month.day form with dots; each request splits it on "." and sends parts 0, 1
     * and 2 as year, month and day.
     */
    private var selectedDate = ""
    /**
     * Hour entries from the last successful hour-list response, indexed by timeIndex; empty until
     * that response arrives.
     */
    private var hourModels = arrayListOf<PerpetualCalendarHourModel>()

    override fun getLayoutId(): Int = 2131493071

    /**
     * Sets the date and its label before refreshDate, because both requests are built from
     * selectedDate; listeners are bound after loading starts.
     */
    override fun lazyLoad() {
        selectedDate = DateUtil.getCurrentDotDate()
        (findCachedViewById(R.id.tvCurrentDate) as TextView).text = selectedDate
        refreshDate()
        bindClickListeners()
    }

    /**
     * When the FUNC_JI_SHI switch is off, tapping the date calls checkAdOnEntry instead of opening
     * the picker.
     */
    private fun bindClickListeners() {
        // Each listener ignores repeated taps within 400 ms (checkable views are never throttled)
        val dateView = findCachedViewById(R.id.tvCurrentDate) as TextView
        dateView.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - getLastClickTime(dateView) > 400L || dateView is Checkable) {
                setLastClickTime(dateView, now)
                if (FuncSwitchUtils.isFuncEnabled(FuncEnum.FUNC_JI_SHI)) {
                    showDatePicker()
                } else {
                    checkAdOnEntry()
                }
            }
        }

        val lastView = findCachedViewById(R.id.ivLastIndex) as ImageView
        lastView.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - getLastClickTime(lastView) > 400L || lastView is Checkable) {
                setLastClickTime(lastView, now)
                // Stepping back from 0 wraps to the last label of shiChenList. The label changes
                // even when hourModels has no entry at that index, and refreshHourView then leaves
                // the details as they were.
                timeIndex--
                if (timeIndex < 0) timeIndex = ButtonStyler.shiChenList.size - 1
                (findCachedViewById(R.id.tvTimeDesc) as TextView).text = ButtonStyler.shiChenList[timeIndex]
                refreshHourView()
            }
        }

        val nextView = findCachedViewById(R.id.ivNextIndex) as ImageView
        nextView.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - getLastClickTime(nextView) > 400L || nextView is Checkable) {
                setLastClickTime(nextView, now)
                // Stepping forward past the last label wraps to 0, so with N labels the index
                // cycles through 0 to N-1.
                timeIndex++
                if (timeIndex >= ButtonStyler.shiChenList.size) timeIndex = 0
                (findCachedViewById(R.id.tvTimeDesc) as TextView).text = ButtonStyler.shiChenList[timeIndex]
                refreshHourView()
            }
        }
    }

    /**
     * Builds a wheel date picker limited to years 1902 through 2099, styled with 16sp cancel and
     * confirm buttons.
     */
    private fun showDatePicker() {
        val picker = DatePicker(mActivity).apply {
            val negativeButton = cancelView
            negativeButton.setTextColor(ContextCompat.getColor(this@PerpetualCalendarFragment.mContext, 2131099823))
            negativeButton.textSize = 16f

            val positiveButton = okView
            positiveButton.setTextColor(ContextCompat.getColor(this@PerpetualCalendarFragment.mContext, 2131099701))
            positiveButton.textSize = 16f

            with(wheelLayout) {
                setDateMode(0)
                setDateFormatter(WheelDateFormatter())
                setRange(DateEntity.target(1902, 1, 1), DateEntity.target(2099, 12, 31))
                // Preselects the date currently shown in the label by parsing its three
                // dot-separated parts as integers.
                val split = (findCachedViewById(R.id.tvCurrentDate) as TextView).text.toString().split(".")
                setDefaultValue(DateEntity.target(split[0].toInt(), split[1].toInt(), split[2].toInt()))
            }
        }

        // Zero-pads month and day, so month 3 and day 7 become "03" and "07". This keeps the same
        // dotted format the label and the requests rely on.
        picker.setOnDatePickedListener { year, month, day ->
            val formattedMonth = String.format("%02d", month)
            val formattedDay = String.format("%02d", day)
            selectedDate = "$year.$formattedMonth.$formattedDay"
            (findCachedViewById(R.id.tvCurrentDate) as TextView).text = selectedDate
            refreshDate()
        }

        picker.wheelLayout.setResetWhenLinkage(false)
        picker.show()
    }

    /**
     * Starts both requests. The lucky-day call opens the loading dialog and only the hour-list
     * callbacks close it, so the two calls must stay paired.
     */
    private fun refreshDate() {
        loadLuckyDay()
        loadHourList()
    }

    @SuppressLint("SetTextI18n")
    private fun loadLuckyDay() {
        showCancelableDialog("正在加载")
        val split = selectedDate.split(".")
        val request = HttpClient.postForm("api/baZi/getAuspiciousDay")
        request.add("appid", "YOUR_APP_ID")
        request.add("userId", UserSession.instance.userId)
        request.add("year", split[0])
        request.add("month", split[1])
        request.add("day", split[2])
        // The subscription is disposed on destroy. Only code 200 updates the labels, and an error
        // is consumed without changing the screen.
        request.asClass(LuckyDayResp::class.java)
            .to(AutoDisposeUtils.autoDisposeOnDestroy(this))
            .subscribe(ResponseCallback<LuckyDayResp> { resp ->
                if (resp.code == 200) {
                    val dto = resp.obj
                    (findCachedViewById(R.id.tvDateTime) as TextView).text =
                        "${dto.year}年${dto.month}月${dto.day}日  ${dto.weekDesc}"
                    (findCachedViewById(R.id.tvLunarCalendarDay) as TextView).text = "农历：${dto.lunarCalendarDay}"
                }
            }, ResponseCallback<Throwable> { })
    }

    private fun loadHourList() {
        val split = selectedDate.split(".")
        val request = HttpClient.postForm("api/baZi/getPerpetualCalendarHourList")
        request.add("appid", "YOUR_APP_ID")
        request.add("year", split[0])
        request.add("month", split[1])
        request.add("day", split[2])
        request.asClass(PerpetualCalendarHourResp::class.java)
            .to(AutoDisposeUtils.autoDisposeOnDestroy(this))
            .subscribe(ResponseCallback<PerpetualCalendarHourResp> { resp ->
                dismissLoadingDialog()
                // The dialog closes on any reply or error before the code is checked, so a non-200
                // reply keeps the previous hour list.
                if (resp.code == 200) {
                    // Replaces the list and redraws at the current index instead of resetting it,
                    // so picking a new date keeps the selected hour.
                    hourModels = resp.obj
                    refreshHourView()
                }
            }, ResponseCallback<Throwable> { dismissLoadingDialog() })
    }

    @SuppressLint("SetTextI18n")
    private fun refreshHourView() {
        if (hourModels.isEmpty()) return
        // timeIndex is bounded by shiChenList, whose size can differ from the server list; an
        // out-of-range index leaves the panel unchanged.
        if (timeIndex < 0 || timeIndex >= hourModels.size) return

        (findCachedViewById(R.id.viewDesc) as ConstraintLayout).visibility = View.VISIBLE
        val dto = hourModels[timeIndex]
        (findCachedViewById(R.id.tvTime) as TextView).text = dto.hourTitle
        (findCachedViewById(R.id.ivResult) as ImageView).setImageResource(dto.getJiStatusImageRes())
        (findCachedViewById(R.id.tvDesc) as TextView).text = dto.getDesc(mContext)
        (findCachedViewById(R.id.tvSuitable) as TextView).text = dto.hourSuitable
        (findCachedViewById(R.id.tvAvoid) as TextView).text = dto.hourAvoid
    }

    /**
     * Dropping the entries makes the next lookups search the current view hierarchy again.
     */
    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view, or else looks it up under the fragment's root view and caches it
     * only if it is found. It returns null when there is no root view or the id is absent.
     */
    fun findCachedViewById(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            val root = this.view ?: return null
            cached = root.findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached
    }

    /**
     * Clears the cache once the hierarchy is destroyed, so a recreated view is not served View
     * objects from the old one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }
}
