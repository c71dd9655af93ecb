/*
 * Collects the inputs for a Qi Men Dun Jia chart (name, sex, a date or four pillars, a layout
 * method, a palace method and a save option) and passes them to QiMenDunJiaDetailActivity. init
 * sets up the tabs and then calls initListener, which wires each control to the mutable fields
 * below. Dates come from DateTimeSelectDialog or the current-time button, and they keep
 * selectedDate, the date text and the calendar tab in step. The submit button sends a logged-out
 * user to the login screen. Otherwise checkAndSubmit validates the input, may ask through
 * RatHourSelDialog, and then calls submitCalculation, which either starts the ad flow or opens the
 * detail screen and finishes.
 */
package com.cynovik.wxbz.activity

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.TimeUtils
import com.flyco.tablayout.SegmentTabLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.DateTimeSelectDialog
import com.cynovik.wxbz.dialog.QiMenYinYangDunDialog
import com.cynovik.wxbz.dialog.RatHourSelDialog
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import java.util.Date
import app.main.module.util.DateUtil
import app.common.base.ResourceLookup.click.lastClickTime
import core.framework.base.user.UserSession as UserManager
import com.flyco.tablayout.listener.OnTabSelectListener as TabSelectListener
import com.qmuiteam.qmui.util.QMUIKeyboardHelper as KeyboardHelper
import org.jetbrains.anko.internals.AnkoInternals as ActivityStarter

class QiMenDunJiaCreateActivity : AdActivity() {
    /**
     * Index into QiMenYinYangDunDialog.yangDunList. It is declared before yinYangDun because that
     * initializer reads it, so it is still 0 when read. The dialog callback updates it so the
     * dialog reopens at the last choice.
     */
    private var typePosition = 0
    private var sex = 0 // 0:男 1:女
    /**
     * When this is non-null, submitCalculation sends it in place of selectedDate. It is cleared
     * after every launch of the detail screen.
     */
    private var recordId: String? = null
    private var calendarType = 0 // 0:公历 1:农历 2:四柱
    private val pillarTitle = "四柱："

    /**
     * The date value passed to the detail screen, while tvSelectDate holds the text for display.
     * It stays empty until a date is chosen, and checkAndSubmit rejects an empty value.
     */
    private var selectedDate = ""

    private var yinYangDun: String = QiMenYinYangDunDialog.yangDunList[typePosition]
    private var jiGongMethod = 2 // 拆补 1:飞宫 2:拆补
    /**
     * Set from the radio group: rbZR=1, rbZX=2, rbZZ=3, rbZP=4. Only 2 shows tvZXqj for choosing
     * the ju by hand.
     */
    private var qiJuMethod = 1
    /**
     * rbFQ sets 1 and rbFH sets 0.
     */
    private var paiPanSave = 1
    /**
     * The tab data must be set before initListener attaches the tab listeners.
     */
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("奇门遁甲")
        val ivBack = findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        ivBack.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 400 ms
            if (currentTimeMillis - ivBack.lastClickTime > 400L || ivBack is Checkable) {
                // Storing the time here makes the check above drop any click that follows too
                // soon. For example, after a click at t=1000, a click at t=1300 is ignored and one
                // at t=1401 goes through.
                ivBack.lastClickTime = currentTimeMillis
                finish()
            }
        }
        val sexTabs = arrayOf("男", "女")
        findViewById<SegmentTabLayout>(R.id.tabSex).setTabData(sexTabs)
        val calendarTabs = arrayOf("公历", "农历", "四柱")
        findViewById<SegmentTabLayout>(R.id.tabCalendarType).setTabData(calendarTabs)
        initListener()

        // When the keyboard hides, focus is taken off the name field. The listener returns false.
        KeyboardHelper.setVisibilityEventListener(mActivity) { isShowKeyboard, _ ->
            if (!isShowKeyboard) {
                findViewById<EditText>(R.id.etName).clearFocus()
            }
            false
        }
    }

    private fun initListener() {
        val tvSelectDate = findViewById<TextView>(R.id.tvSelectDate)
        tvSelectDate.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 400 ms
            if (currentTimeMillis - tvSelectDate.lastClickTime > 400L || tvSelectDate is Checkable) {
                tvSelectDate.lastClickTime = currentTimeMillis
                showDateTimeDialog()
            }
        }
        findViewById<SegmentTabLayout>(R.id.tabSex).setOnTabSelectListener(object : TabSelectListener {
            override fun onTabSelect(position: Int) { sex = position }
            override fun onTabReselect(position: Int) {}
        })

        findViewById<SegmentTabLayout>(R.id.tabCalendarType).setOnTabSelectListener(object : TabSelectListener {
            // Choosing a calendar tab opens the date dialog in that mode by calling performClick.
            // That call goes through the debounce above, so it does nothing within 400 ms of the
            // previous tap on the date field.
            override fun onTabSelect(position: Int) {
                calendarType = position
                findViewById<TextView>(R.id.tvSelectDate).performClick()
            }
            override fun onTabReselect(position: Int) {}
        })

        findViewById<RadioGroup>(R.id.qiJuMethodGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbZR -> {
                    qiJuMethod = 1
                    findViewById<TextView>(R.id.tvZXqj).visibility = View.GONE
                }
                R.id.rbZX -> {
                    qiJuMethod = 2
                    findViewById<TextView>(R.id.tvZXqj).visibility = View.VISIBLE
                }
                R.id.rbZZ -> {
                    qiJuMethod = 3
                    findViewById<TextView>(R.id.tvZXqj).visibility = View.GONE
                }
                R.id.rbZP -> {
                    qiJuMethod = 4
                    findViewById<TextView>(R.id.tvZXqj).visibility = View.GONE
                }
            }
        }
        val tvZXqj = findViewById<TextView>(R.id.tvZXqj)
        tvZXqj.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 400 ms
            if (currentTimeMillis - tvZXqj.lastClickTime > 400L || tvZXqj is Checkable) {
                tvZXqj.lastClickTime = currentTimeMillis
                // The dialog starts at the current index and value. Its callback stores both and
                // shows the chosen value on tvZXqj, and checkAndSubmit reads that label to tell
                // whether a ju was picked.
                QiMenYinYangDunDialog(mContext, typePosition, yinYangDun) { position, ziXuanJu ->
                    typePosition = position
                    yinYangDun = ziXuanJu
                    tvZXqj.text = ziXuanJu
                }.show()
            }
        }

        findViewById<RadioGroup>(R.id.jiGongMethodGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Note that the values follow the ids, not the button order: rbCB gives 2 and rbFG
                // gives 1.
                R.id.rbCB -> jiGongMethod = 2
                R.id.rbFG -> jiGongMethod = 1
            }
        }



        findViewById<RadioGroup>(R.id.paiPanSaveGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbFQ -> paiPanSave = 1
                R.id.rbFH -> paiPanSave = 0
            }
        }

        val tvFortuneTelling = findViewById<QMUIAlphaTextView>(R.id.tvFortuneTelling)
        tvFortuneTelling.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 400 ms
            if (currentTimeMillis - tvFortuneTelling.lastClickTime > 400L || tvFortuneTelling is Checkable) {
                tvFortuneTelling.lastClickTime = currentTimeMillis
                // A logged-out user only gets the login screen, and nothing is submitted.
                if (!UserManager.getInstance().isLogin()) {
                    LoginIndexActivity.start(mContext, false)
                } else {
                    checkAndSubmit()
                }
            }
        }

        val tvGetCurrentTime = findViewById<QMUIAlphaTextView>(R.id.tvGetCurrentTime)
        tvGetCurrentTime.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 400 ms
            if (currentTimeMillis - tvGetCurrentTime.lastClickTime > 400L || tvGetCurrentTime is Checkable) {
                tvGetCurrentTime.lastClickTime = currentTimeMillis
                // Stores the pattern that the rest of the code passes on, while the label gets the
                // Chinese display form.
                val currentDate = TimeUtils.date2String(Date(), "yyyy-MM-dd HH:mm")
                selectedDate = currentDate
                findViewById<TextView>(R.id.tvSelectDate).text = TimeUtils.date2String(Date(), "yyyy年MM月dd日 HH:mm")
                findViewById<TextView>(R.id.tvSelectDateTitle).text = "出生日期："
                // The display text now contains "日" and the title is the birth-date label, so
                // syncCalendarType sets the type and tab to 0.
                syncCalendarType()
            }
        }
    }


    private fun checkAndSubmit() {
        val selectedDateStr = findViewById<TextView>(R.id.tvSelectDate).text.toString()
        // For four pillars only selectedDate matters. For the other modes the displayed text must
        // also be non-empty.
        val testDate = if (calendarType == 2)  selectedDate else selectedDateStr
        if (selectedDate.isEmpty() || testDate.isEmpty()) {
            Toast.makeText(this, "请选择日期或者四柱", Toast.LENGTH_SHORT).show()
            return
        }
        // This only blocks submission when the manual mode (2) is chosen and the label still shows
        // the placeholder.
        if ("自选局数" == findViewById<TextView>(R.id.tvZXqj).text.toString() && qiJuMethod == 2) {
            showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "请选择局数")
            return
        }

        // For a time in the last hour of the day (as DateUtil judges it) outside four-pillar mode,
        // the user's answer in RatHourSelDialog is passed on as checked. Every other case submits
        // with true.
        if (DateUtil.isInLastHourOfDay(selectedDate) && calendarType!=2)  {
            RatHourSelDialog(mContext, selectedDate,object : RatHourSelDialog.OnFuncListener {
                override fun onCheckWanZiShi(checked: Boolean) {
                    submitCalculation(checked)
                }
            }).show()
        } else {
            submitCalculation(true)
        }


    }

    /**
     * Works out the calendar type from the labels rather than from a stored state. The four-pillar
     * title gives 2, a date text containing "日" gives 0, and any other text, including an empty
     * one, gives 1.
     */
    private fun syncCalendarType() {
        calendarType = when {
            TextUtils.equals(findViewById<TextView>(R.id.tvSelectDateTitle).text.toString(), pillarTitle) -> 2
            findViewById<TextView>(R.id.tvSelectDate).text.toString().contains("日") -> 0
            else -> 1
        }
        findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = calendarType
    }

    private fun updateSelectedDate(date: String) {
        selectedDate = date
    }


    /**
     * The dialog opens in the current mode with the current value. If the user cancels, the tab is
     * put back to match what the labels show, which undoes a tab switch that opened the dialog.
     */
    private fun showDateTimeDialog()  {
        val dlg = DateTimeSelectDialog(
            mContext,
            calendarType,
            selectedDate,
            false,
            false
        )
        dlg.setOnDateSelectListener(object : DateTimeSelectDialog.IOnDateSelectListener {
            override fun onClickCancel() {
                syncCalendarType()
            }

            override fun onDateSelect(
                type: Int,
                selectDate: String,
                dateDesc: String,
                isClickWithoutGap: Boolean,
            ) {
                // A confirmed pick updates the type, tab, title, display text and selectedDate
                // together, so later syncCalendarType calls agree with them.
                calendarType = type
                findViewById<SegmentTabLayout>(R.id.tabCalendarType).currentTab = calendarType
                findViewById<TextView>(R.id.tvSelectDateTitle).text =
                    if (calendarType == 2) pillarTitle else "出生日期："
                findViewById<TextView>(R.id.tvSelectDate).text = dateDesc
                updateSelectedDate(selectDate)
            }
        })
        dlg.show()
    }


    private fun submitCalculation(checked: Boolean) {
        // When the function is not available, the ad flow starts and this screen stays open with
        // its input kept.
        if (!FuncSwitchUtils.canUseFunc(FuncEnum.FUNC_QI_MENG_DUN_JIA)) {
            startAdFlow()
            return
        }

        if (recordId != null) {
            QiMenDunJiaDetailActivity.start(mContext,findViewById<EditText>(R.id.etName).text.toString(),recordId!!, sex,  checked,qiJuMethod,jiGongMethod,paiPanSave,yinYangDun)
        } else {
            QiMenDunJiaDetailActivity.start(mContext,findViewById<EditText>(R.id.etName).text.toString(),selectedDate,sex,  checked,qiJuMethod,jiGongMethod,paiPanSave,yinYangDun)
        }
        // The record id is cleared before finish, so a stale id is not reused.
        recordId = null
        finish()

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_create_qimendunjia
    }
    companion object {
        /**
         * Starts the screen with no extras. Every field begins at the defaults declared above.
         */
        fun start( context: Context) {
            ActivityStarter.internalStartActivity(context, QiMenDunJiaCreateActivity::class.java, arrayOf())
        }
    }
}
