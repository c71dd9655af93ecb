/*
 * Builds a form for adding or editing a reminder of one of three types, keeps the chosen values in
 * fields and submits them as a form POST. init reads the "key_id" extra. A positive id loads the
 * saved reminder and fills the form through bindNotice; any other value resets the form to
 * defaults. Each picker writes both a state field and the text of its view, and
 * updateFieldVisibility shows only the inputs for the current type. A chart case arrives through
 * doEvent and is drawn by showCase. saveNotice validates the fields for the current type, sends
 * every field to the add or update endpoint and closes the screen on code 200.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bazi.common.util.ButtonStyler
import app.main.module.util.DateUtil
import core.framework.base.user.UserSession
import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.constants.BaziConstants
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout
import common.rx.lifecycle.AutoDispose as LifecycleGuard
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter as DateTextFormatter
import com.lxj.xpopup.XPopup.Builder as XPopupBuilder
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.Bie5hČBie5hƆČ
import com.qmuiteam.qmui.widget.H9SjYĘH9SjYǪĘ
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.CommonListXPopWindow
import com.cynovik.wxbz.entity.CommonModel
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.entity.GenerateReportStatusResp
import com.cynovik.wxbz.entity.NoticeListModel
import com.cynovik.wxbz.entity.NoticeModelResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import com.cynovik.wxbz.util.singleClick
import rxhttp.wrapper.param.RxHttp as ApiClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

@SuppressLint("SetTextI18n")
class NoticeCreateActivity : AdActivity() {

    // 提醒ID（>0 表示编辑，否则为新增）
    private var reminderId: Long = -1

    override fun getLayoutResId(): Int = R.layout.activity_notice_create

    /**
     * Holds views already found by id, so the many repeated lookups in this screen each call
     * findViewById only once per id. Entries live as long as the activity.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view, or looks it up and stores it. A missing id yields null and is not
     * cached, so the cast that follows at each call site would throw.
     */
    fun findViewCached(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    /**
     * Only ids above zero count as edit mode, so both the default -1 and 0 open an empty form.
     */
    private fun isEditMode(): Boolean = reminderId > 0

    override fun init() {

        (findViewCached(R.id.topBar) as QMUITopBarLayout).Bie5hČBie5hƆČ()
            .singleClick(400L) {
                finish()
            }
        // The solar-term list must be built before resetForm or bindNotice run, because both read
        // or match against jieQiList.
        initJieQiList()

        // 检查是否是编辑模式，并获取ID
        reminderId = intent.getLongExtra("key_id", -1)

        // reminderId has to be read from the intent before this check, since isEditMode depends on
        // it.
        if (isEditMode()) {
            // 编辑模式：设置标题并加载数据
            (findViewCached(R.id.topBar) as QMUITopBarLayout).H9SjYĘH9SjYǪĘ("修改提醒事项")
            // The form is filled later, when the request returns. Until then the views keep what
            // initJieQiList set.
            loadNotice()
        } else {
            // 新增模式：重置表单
            (findViewCached(R.id.topBar) as QMUITopBarLayout).H9SjYĘH9SjYǪĘ("添加提醒事项")
            // Passing true also returns the type to 1. The cancel button calls resetForm() without
            // it and keeps the current type.
            resetForm(true)
        }
        // Listeners are bound in both modes, after the form state is set.
        bindClickListeners()
    }

    // 类型 1：十神  2：24节气  3：生日提醒
    private var reminderType: Int = 1
    /**
     * Sent as siZhuIndex. It is reset to 7 and otherwise changed only by bindNotice.
     */
    private var siZhuIndex: Int = 7
    private var jieQiIndex: Int = 0
    /**
     * Holds the id of the chosen inAdvanceList entry, which is the day count itself, for example 3
     * for 提前三天.
     */
    private var inAdvanceDays: Int = 0  //提前天数
    private var shiShenIndex: Int = 0
    /**
     * Birthday in milliseconds. 0 means none chosen, and saveNotice rejects type 3 while it is 0.
     */
    private var birthDay: Long = 0
    /**
     * The same pattern is used for the birthday label, its parse and its format, so the label
     * converts to and from birthDay consistently.
     */
    private val datePattern = "yyyy年MM月dd日"
    /**
     * Case chosen for type 1. It is set from the event in doEvent or from the loaded reminder, and
     * its id is sent as caseId.
     */
    var selectedCase: ComposingStickCaseModel? = null

    /**
     * Refilled from BaziConstants.JIE_QI, so each entry's id equals its position.
     */
    private var jieQiList = ArrayList<CommonModel>()
    private val reminderTypeList =
        arrayListOf(
            CommonModel(1, "十神"),
            CommonModel(2, "24节气"),
            CommonModel(3, "生日提醒")
        )
    /**
     * The selection is tracked by list position in shiShenIndex, not by id. The entry title is
     * what gets saved and what is matched on load.
     */
    private val shiShenList = arrayListOf(
        CommonModel(0, "比肩"),
        CommonModel(1, "劫财"),
        CommonModel(2, "食神"),
        CommonModel(3, "伤官"),
        CommonModel(4, "偏财"),
        CommonModel(5, "正财"),
        CommonModel(6, "七杀（偏官）"),
        CommonModel(6, "正官"),
        CommonModel(6, "偏印（枭神）"),
        CommonModel(6, "正印"),
    )
    /**
     * Each id is the number of days ahead and is stored directly in inAdvanceDays.
     */
    private val inAdvanceList = arrayListOf(
        CommonModel(0, "当天提醒"),
        CommonModel(1, "提前一天"),
        CommonModel(3, "提前三天"),
        CommonModel(7, "提前七天")
    )

    /**
     * Rebuilds the list, selects the first term and shows its title. An empty JIE_QI would make
     * the index-0 access throw.
     */
    private fun initJieQiList() {
        jieQiIndex = 0
        jieQiList = arrayListOf()
        BaziConstants.JIE_QI.forEachIndexed { index, s ->
            jieQiList.add(CommonModel(index, s))
        }
        (findViewCached(R.id.tvSelJieQi) as TextView).text =
            jieQiList[jieQiIndex].title
    }

    fun showJieQiPicker() {
        // The list is rebuilt only when empty, so an earlier choice and jieQiIndex survive
        // reopening the picker.
        if (jieQiList.isEmpty()) {
            initJieQiList()
        }
        // The popup is anchored to the tapped view without a shadow background. The builder is
        // configured before asCustom is called with the window, and show is then called on the
        // window itself.
        val xPopup = XPopupBuilder(mContext)
        xPopup.atView((findViewCached(R.id.tvSelJieQi) as TextView))
        xPopup.hasShadowBg(false)
        val window =
            CommonListXPopWindow(mContext, jieQiIndex, jieQiList,
                object : CommonListXPopWindow.ItemClickListener {
                    override fun onItemClick(
                        popView: CommonListXPopWindow?,
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        selModel: CommonModel,
                        selIndex: Int
                    ) {
                        // selIndex is the list position, stored so that the next opening starts on
                        // this item.
                        jieQiIndex = selIndex
                        (findViewCached(R.id.tvSelJieQi) as TextView).text = selModel.title
                        (findViewCached(R.id.tvSelJieQi) as TextView).isSelected = false
                    }

                    // Also clears the selected state when the popup closes without a pick.
                    override fun onDismiss() {
                        super.onDismiss()
                        (findViewCached(R.id.tvSelJieQi) as TextView).isSelected = false
                    }
                })

        xPopup.asCustom(window)
        window.show()
    }

    /**
     * Same flow as the solar-term picker, starting from shiShenIndex.
     */
    fun showShiShenPicker() {
        val xPopup = XPopupBuilder(mContext)
        xPopup.atView((findViewCached(R.id.tvSelShiShen) as TextView))
        xPopup.hasShadowBg(false)
        val window =
            CommonListXPopWindow(mContext, shiShenIndex, shiShenList,
                object : CommonListXPopWindow.ItemClickListener {
                    override fun onItemClick(
                        popView: CommonListXPopWindow?,
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        selModel: CommonModel,
                        selIndex: Int
                    ) {
                        // The position is stored, not selModel.id.
                        shiShenIndex = selIndex
                        (findViewCached(R.id.tvSelShiShen) as TextView).text = selModel.title
                        (findViewCached(R.id.tvSelShiShen) as TextView).isSelected = false
                    }

                    override fun onDismiss() {
                        super.onDismiss()
                        (findViewCached(R.id.tvSelShiShen) as TextView).isSelected = false
                    }
                })

        xPopup.asCustom(window)
        window.show()
    }

    private fun showReminderTypePicker() {
        // The current type is found by id; for example, type 2 gives index 1.
        val currentIndex = reminderTypeList.indexOfFirst { it.id == reminderType }
        val xPopup = XPopupBuilder(mContext)
        xPopup.atView((findViewCached(R.id.tvNoticeType) as TextView))
        xPopup.hasShadowBg(false)
        val window =
            CommonListXPopWindow(mContext, currentIndex, reminderTypeList,
                object : CommonListXPopWindow.ItemClickListener {
                    override fun onItemClick(
                        popView: CommonListXPopWindow?,
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        selModel: CommonModel,
                        selIndex: Int
                    ) {
                        // Stores the id (1, 2 or 3), not the position, then updates which input
                        // groups are shown. Inputs of other types keep their values.
                        reminderType = selModel.id
                        (findViewCached(R.id.tvNoticeType) as TextView).text = selModel.title
                        (findViewCached(R.id.tvNoticeType) as TextView).isSelected = false
                        //控制提醒类型对应输入框内容显示
                        updateFieldVisibility()
                    }

                    override fun onDismiss() {
                        super.onDismiss()
                        (findViewCached(R.id.tvNoticeType) as TextView).isSelected = false
                    }
                })

        xPopup.asCustom(window)
        window.show()
    }

    fun showInAdvancePicker() {
        // Looks up the entry whose id equals the day count; for example, 7 gives index 3.
        val currentIndex = inAdvanceList.indexOfFirst { it.id == inAdvanceDays }
        val xPopup = XPopupBuilder(mContext)
        xPopup.atView((findViewCached(R.id.tvNoticeTime) as TextView))
        xPopup.hasShadowBg(false)
        val window =
            CommonListXPopWindow(mContext, currentIndex, inAdvanceList,
                object : CommonListXPopWindow.ItemClickListener {
                    override fun onItemClick(
                        popView: CommonListXPopWindow?,
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        selModel: CommonModel,
                        selIndex: Int
                    ) {
                        inAdvanceDays = selModel.id
                        (findViewCached(R.id.tvNoticeTime) as TextView).text = selModel.title
                        (findViewCached(R.id.tvNoticeTime) as TextView).isSelected = false
                    }

                    override fun onDismiss() {
                        super.onDismiss()
                        (findViewCached(R.id.tvNoticeTime) as TextView).isSelected = false
                    }
                })

        xPopup.asCustom(window)
        window.show()
    }


    /**
     * Opens a date wheel preset from the birthday label. On confirm, it rebuilds both the label
     * and birthDay from the chosen date.
     */
    fun showBirthdayPicker() {
        val picker = DatePicker(mActivity)
        picker.cancelView.setTextColor(
            ContextCompat.getColor(
                mContext, R.color.bg_013
            )
        )
        picker.cancelView.textSize = 16F
        picker.okView.setTextColor(
            ContextCompat.getColor(
                mContext, R.color.color_top
            )
        )
        picker.okView.textSize = 16F
        val wheelLayout: DateWheelLayout = picker.wheelLayout
        // 年月日模式
        wheelLayout.setDateMode(0)
        wheelLayout.setDateFormatter(DateTextFormatter())
        // Dates outside 1900-02-01 to 2099-12-31 cannot be picked.
        wheelLayout.setRange(
            DateEntity.target(1900, 2, 1),
            DateEntity.target(2099, 12, 31)
        )
        // 解析当前生日字符串为默认日期
        val defaultBirthday = DateUtil.parseToCalendarWithFormat(
            (findViewCached(R.id.tvSelBirthday) as TextView).text.toString(),
            datePattern
        )
        // Calendar months count from 0 and the wheel's from 1, hence the +1.
        wheelLayout.setDefaultValue(
            DateEntity.target(
                defaultBirthday.get(Calendar.YEAR),
                defaultBirthday.get(Calendar.MONTH) + 1,
                defaultBirthday.get(Calendar.DAY_OF_MONTH)
            )
        )
        // Month and day are zero-padded so the text matches datePattern. For example, 1990, 3, 7
        // becomes 1990年03月07日.
        picker.setOnDatePickedListener { year, month, day ->
            val formattedBirthday =
                "${year}年${String.format(Locale.CHINA, "%02d", month)}月${
                    String.format(
                        Locale.CHINA,
                        "%02d",
                        day
                    )
                }日"
            // The label is parsed with the same pattern it was built with, so birthDay holds the
            // millis for exactly that date.
            birthDay = DateUtil.parseTimeMillis(formattedBirthday, datePattern)
            (findViewCached(R.id.tvSelBirthday) as TextView).text = formattedBirthday
        }
        picker.wheelLayout.setResetWhenLinkage(false)
        picker.show()
    }

    /**
     * 加载提醒数据（仅编辑模式调用）
     * API: api/paiPan/getUserReminderById
     * 入参: userId, reminderId
     */
    private fun loadNotice() {
        // Stays shown until one of the two callbacks dismisses it.
        showPersistentLoading("正在加载")
        // Posts userId and reminderId as form fields and maps the body to NoticeModelResp. The
        // subscription is passed through LifecycleGuard.autoDisposeOnDestroy with this activity.
        ApiClient.postForm("api/paiPan/getUserReminderById")
            .add("userId", UserSession.instance.userId)
            .add("reminderId", reminderId)
            .asClass(NoticeModelResp::class.java)
            .to(LifecycleGuard.autoDisposeOnDestroy(this))
            .subscribe(
                { resp ->
                    dismissLoading()
                    // Only code 200 fills the form. Other codes show msg with tag 01, while
                    // request errors show the error message with tag 02.
                    if (resp.code == 200) {
                        // 加载成功，填充UI
                        bindNotice(resp.data)
                    } else {
                        // 加载失败，显示错误信息
                        Toast.makeText(this, "获取失败(01)：${resp.msg}", Toast.LENGTH_SHORT).show()
                    }
                },
                { error ->
                    dismissLoading()
                    // 加载异常
                    Toast.makeText(this, "获取失败(02)：${error.message}", Toast.LENGTH_SHORT).show()
                }
            )
    }

    /**
     * Returns every field to its default and refreshes visibility. The type is reset only when
     * resetType is true. jieQiList must be non-empty, since the first term's title is read.
     */
    fun resetForm(resetType: Boolean = false) {
        if (resetType) {
            reminderType = 1
            (findViewCached(R.id.tvNoticeType) as TextView).text = "十神"
        }
        // These match the initial field values, so a reset form sends the same data as a fresh
        // one.
        siZhuIndex = 7
        inAdvanceDays = 0
        jieQiIndex = 0
        shiShenIndex = 0
        birthDay = 0
        (findViewCached(R.id.etName) as EditText).setText("")
        (findViewCached(R.id.tvNoticeTime) as TextView).text = "当天提醒"
        (findViewCached(R.id.tvSelShiShen) as TextView).text = shiShenList[shiShenIndex].title
        (findViewCached(R.id.tvSelJieQi) as TextView).text = jieQiList[jieQiIndex].title
        (findViewCached(R.id.tvSelBirthday) as TextView).text = ""
        (findViewCached(R.id.viewAddNotice) as LinearLayout).visibility = View.VISIBLE
        // Clearing the case and showing viewAddNotice lets a new case be chosen.
        selectedCase = null
        // Runs last, after reminderType has its final value.
        updateFieldVisibility()
    }

    /**
     * 绑定数据到UI（编辑模式）
     * 填充: etName, tvNoticeType, tvNoticeTime, tvSelShiShen, tvSelSiZhu, tvSelJieQi, tvSelBirthday
     */
    private fun bindNotice(model: NoticeListModel) {
        // 设置各字段的选中索引
        reminderType = model.reminderType
        // Type, sizhu index and day count are taken straight from the model as ids.
        siZhuIndex= model.siZhuIndex
        inAdvanceDays= model.inAdvanceDays

        // Solar-term and ten-god indices are recovered by matching the saved titles against the
        // local lists. This is why jieQiList must already be built.
        jieQiIndex = jieQiList.indexOfFirst { it.title == model.jieQi }
        shiShenIndex = shiShenList.indexOfFirst { it.title == model.shiShen }
        birthDay= model.birthDay

        //基本信息
        (findViewCached(R.id.etName) as EditText).setText(model.reminderName)
        (findViewCached(R.id.tvNoticeType) as TextView).text= model.reminderTypeName
        (findViewCached(R.id.tvNoticeTime) as TextView).text= model.inAdvanceDayName
        (findViewCached(R.id.tvSelShiShen) as TextView).text= model.shiShen
        (findViewCached(R.id.tvSelSiZhu) as TextView).text= model.siZhuName
        (findViewCached(R.id.tvSelJieQi) as TextView).text= model.jieQi
        (findViewCached(R.id.tvSelBirthday) as TextView).text = DateUtil.formatMillis(model.birthDay, datePattern)

        // showCase ignores a null case, which leaves the add button visible.
        selectedCase = model.userCase
        showCase(selectedCase)

        // 根据类型控制字段显示
        updateFieldVisibility()
    }

    // 根据提醒类型控制字段显示
    private fun updateFieldVisibility() {
        // 类型 1：十神  2：24节气  3：生日提醒
        val isShiShen = reminderType == 1
        // Any type other than 1 to 3 hides all four groups.
        val isJieQi = reminderType == 2
        val isBirthday = reminderType == 3


        // 如果是十神类型，显示十神选择和命盘案例；否则隐藏
        (findViewCached(R.id.viewShiShen) as LinearLayout).visibility =
            if (isShiShen) View.VISIBLE else View.GONE
        (findViewCached(R.id.viewCase) as ConstraintLayout).visibility =
            if (isShiShen) View.VISIBLE else View.GONE

        //如果提醒类型是24节气，显示24节气
        (findViewCached(R.id.viewJieQi) as LinearLayout).visibility =
            if (isJieQi) View.VISIBLE else View.GONE

        //如果提醒类型是生日提醒，显示出生日期
        (findViewCached(R.id.viewBirthday) as LinearLayout).visibility =
            if (isBirthday) View.VISIBLE else View.GONE
    }

    // 绑定点击事件
    fun bindClickListeners() {
        (findViewCached(R.id.tvSave) as TextView).singleClick(400L) {
            // 保存
            saveNotice()
        }

        (findViewCached(R.id.ivResetCase) as ImageView).singleClick(400L) {
            // 重新选择命盘案例
            selectedCase = null
            (findViewCached(R.id.viewAddNotice) as LinearLayout).visibility = View.VISIBLE
        }

        // 取消编辑按钮
        (findViewCached(R.id.tvCancelEdit) as TextView).singleClick(400L) {
            // Edit mode closes the screen. Add mode clears the fields but keeps the chosen type.
            if (isEditMode()) {
                finish()
            } else {
                resetForm()
            }
        }

        // 添加命盘
        (findViewCached(R.id.viewAddNotice) as LinearLayout).singleClick(400L) {
            CaseSelActivity.launch(mContext, false)
        }

        // 通告类型
        (findViewCached(R.id.tvNoticeType) as TextView).singleClick(400L) {
            showReminderTypePicker()
        }

        // 提前时间
        (findViewCached(R.id.tvNoticeTime) as TextView).singleClick(400L) {
            showInAdvancePicker()
        }

        // 十神
        (findViewCached(R.id.tvSelShiShen) as TextView).singleClick(400L) {
            showShiShenPicker()
        }

        // 24节气
        (findViewCached(R.id.tvSelJieQi) as TextView).singleClick(400L) {
            showJieQiPicker()
        }

        // 出生日期
        (findViewCached(R.id.tvSelBirthday) as TextView).singleClick(400L) {
            showBirthdayPicker()
        }

    }

    /**
     * Fills the case card from the model and hides the add button. Each of the eight pillar cells
     * goes through bindGanZhiCell.
     */
    private fun showCase(caseModel: ComposingStickCaseModel?) {
        // A null case leaves the form unchanged.
        caseModel ?: return
        // 隐藏添加命盘按钮
        (findViewCached(R.id.viewAddNotice) as LinearLayout).visibility =
            View.GONE

        // 姓名和性别
        (findViewCached(R.id.tvNoticeName) as TextView).text = caseModel.caseName
        (findViewCached(R.id.tvSex) as TextView).text = ButtonStyler.getGenderName(caseModel.sex)

        // 阳历时间
        (findViewCached(R.id.tvDateTime) as TextView).text = "公历：${caseModel.solarTimeText}"

        // 农历时间
        (findViewCached(R.id.tvLunarDateTime) as TextView).text = "农历：${caseModel.lunarDateFormat}"

        // 生肖
        (findViewCached(R.id.tvZodiac) as TextView).text = caseModel.animal

        // 干支信息
        bindGanZhiCell(
            findViewCached(R.id.tvTianGanValue2) as TextView,
            caseModel.tianGanYear,
            caseModel
        )
        // Year, month, day and hour stems fill cells 2 to 5, in that order.
        bindGanZhiCell(
            findViewCached(R.id.tvTianGanValue3) as TextView,
            caseModel.tianGanMonth,
            caseModel
        )
        bindGanZhiCell(
            findViewCached(R.id.tvTianGanValue4) as TextView,
            caseModel.tianGanDay,
            caseModel
        )
        bindGanZhiCell(
            findViewCached(R.id.tvTianGanValue5) as TextView,
            caseModel.tianGanHour,
            caseModel
        )

        // Branches follow the same year-to-hour order in cells 2 to 5 as the stems above.
        bindGanZhiCell(findViewCached(R.id.tvDiZhiValue2) as TextView, caseModel.diZhiYear, caseModel)
        bindGanZhiCell(findViewCached(R.id.tvDiZhiValue3) as TextView, caseModel.diZhiMonth, caseModel)
        bindGanZhiCell(findViewCached(R.id.tvDiZhiValue4) as TextView, caseModel.diZhiDay, caseModel)
        bindGanZhiCell(findViewCached(R.id.tvDiZhiValue5) as TextView, caseModel.diZhiHour, caseModel)
    }

    /**
     * Text, color and end icon all come from the same stem or branch string, by way of the case
     * model.
     */
    private fun bindGanZhiCell(view: TextView, text: String, caseModel: ComposingStickCaseModel) {
        view.text = text
        // getColorInt's result is passed where a color resource id is expected and resolved by
        // ContextCompat.getColor.
        view.setTextColor(
            ContextCompat.getColor(
                mContext,
                caseModel.getColorInt(text)
            )
        )
        ButtonStyler.setEndIcon(mContext, view, caseModel.getImgRes(text))
    }

    /**
     * 保存提醒事项（新增或编辑）
     */
    fun saveNotice() {
        //通告名称，判断是否为空
        val name: String = (findViewCached(R.id.etName) as EditText).getText().toString()
        // Checks run in order and stop at the first failure: the name, then the term for type 2,
        // the birthday for type 3, then case, ten god and sizhu for type 1.
        if (TextUtils.isEmpty(name)) {
            showWarnDialog(
                (findViewCached(R.id.topBar) as QMUITopBarLayout),
                "请输入提醒事项名称"
            )
            return
        }
        //24节气，判断是否为空
        val jieQi: String = (findViewCached(R.id.tvSelJieQi) as TextView).getText().toString()
        // The term is read from the view text, which initJieQiList and the picker keep filled,
        // rather than from jieQiIndex.
        if (TextUtils.isEmpty(jieQi) && reminderType == 2) {
            showWarnDialog((findViewCached(R.id.topBar) as QMUITopBarLayout), "请输入节气")
            return
        }

        //生日，判断是否为空
        if (birthDay == 0L && reminderType == 3) {
            showWarnDialog(
                (findViewCached(R.id.topBar) as QMUITopBarLayout),
                "请输入出生日期"
            )
            return
        }

        //十神
        val shiShen: String = (findViewCached(R.id.tvSelShiShen) as TextView).getText().toString()
        //岁运
        val siZhu: String = (findViewCached(R.id.tvSelSiZhu) as TextView).getText().toString()
        //命盘案例判断
        if (reminderType == 1) {
            // A case is required only for type 1.
            if (selectedCase == null) {
                showWarnDialog((findViewCached(R.id.topBar) as QMUITopBarLayout), "请先选择案例")
                return
            }
            if (TextUtils.isEmpty(shiShen)) {
                showWarnDialog((findViewCached(R.id.topBar) as QMUITopBarLayout), "请选择十神")
                return
            }
            if (TextUtils.isEmpty(siZhu)) {
                showWarnDialog((findViewCached(R.id.topBar) as QMUITopBarLayout), "请选择岁运")
                return
            }
        }

        // 根据编辑模式选择不同的接口
        val url = if (isEditMode()) {
            "api/paiPan/updateUserReminder"
        } else {
            "api/paiPan/addBaZiUserReminder"
        }

        // One request serves both modes; only the url differs.
        showPersistentLoading("正在保存")
        // Every field is sent whatever the type. caseId is null when no case is chosen, and
        // reminderId is whatever was read from the intent, even when adding.
        ApiClient.postForm(url)
            .add("userId", UserSession.instance.userId)
            .add("caseId", selectedCase?.id)
            .add("remainderName", name)
            .add("remainderType", reminderType)
            .add("shiShen", shiShen)
            .add("siZhuIndex", siZhuIndex)
            .add("jieQi", jieQi)
            .add("birthDay", birthDay)
            .add("inAdvanceDays", inAdvanceDays)
            .add("reminderId", reminderId)
            .asClass(GenerateReportStatusResp::class.java)
            .to(LifecycleGuard.autoDisposeOnDestroy(this))
            .subscribe(
                { resp ->
                    dismissLoading()
                    // On 200 the screen posts an EventBusBean tagged 100031 and then closes. Any
                    // other code keeps the form open and shows msg.
                    if (resp.code == 200) {
                        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
                        EventBus.getDefault().post(EventBusBean(100031))
                        finish()
                    } else {
                        Toast.makeText(this, "保存失败(01)：${resp.msg}", Toast.LENGTH_SHORT).show()
                    }
                },
                { error ->
                    dismissLoading()
                    Toast.makeText(this, "保存失败(02)：${error.message}", Toast.LENGTH_SHORT).show()
                }
            )
    }

    /**
     * Runs on the main thread, so the view updates in showCase are allowed. Events with other tags
     * or payload types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun doEvent(event: EventBusBean) {
        // 选择了命盘案例
        if (event.tag == 10001 && event.object1 is ComposingStickCaseModel) {
            // The new case replaces any previous one and redraws the card.
            selectedCase = event.object1 as ComposingStickCaseModel
            showCase(selectedCase)
        }
    }

    companion object {
        /**
         * Without a login, the login screen opens instead. The id defaults to -1, which opens the
         * add form.
         */
        fun launch(context: Context, id: Long = -1L) {
            if (UserSession.instance.isLogin()) {
                context.startActivity<NoticeCreateActivity>("key_id" to id)
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
