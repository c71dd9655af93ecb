/*
 * Shows a table of four-pillar display rows and a grid of rule switch buttons, loads the user's
 * saved switch states from the server, and posts every toggle back to the server. init sets up the
 * top bar and the adapters, starts the settings request, then attaches click listeners. The
 * response is stored in paiPanSetData, and applyRuleSwitches copies it into the row checkboxes and
 * the buttons' selected state. Toggles change the view and the model at once and then post the
 * change; a failed update or a successful reset reloads from the server so the screen shows server
 * state again. The horizontal lists show fixed sample rows that no settings call touches.
 */
package com.cynovik.wxbz.activity

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import rxhttp.wrapper.param.RxHttp as ApiClient
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.CSSeniorSiZhuSetModel
import com.cynovik.wxbz.entity.CommonNetResp
import com.cynovik.wxbz.entity.DaYunDataModel
import com.cynovik.wxbz.entity.PaiPanSetSwitchData
import com.cynovik.wxbz.entity.PaiPanSetSwitchResp
import com.cynovik.wxbz.entity.RuleType
import com.cynovik.wxbz.entity.RulesSwitchModel
import lib.app.base.adapter.CSSeniorSiZhuSetAdapter
import lib.app.base.adapter.DaYunListAdapter
import core.framework.base.user.UserSession
import org.jetbrains.anko.internals.AnkoInternals as ActivityStarter
import common.rx.lifecycle.AutoDispose as LifecycleBinder
import com.cynovik.wxbz.util.singleClick

//专业排盘设置
class SetCSSeniorActivity : AdActivity() {
    /**
     * Views keyed by layout id and filled lazily by findCachedView. Only non-null lookups are
     * stored, so an id missing from the layout is searched again on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        // Starts the screen from any Context with no extras. None are needed, because the user id
        // is read from UserSession when settings load.
        fun start(mContext: Context) {
            ActivityStarter.internalStartActivity(mContext, SetCSSeniorActivity::class.java, emptyArray())
        }
    }

    /**
     * lateinit, so it must be assigned in setupAllRecyclersAdapter before applyRuleSwitches reads
     * it; init calls setup before starting the request.
     */
    private lateinit var siZhuAdapter: CSSeniorSiZhuSetAdapter

    // 当前排盘设置开关数据
    var paiPanSetData: PaiPanSetSwitchData? = null


    override fun getLayoutResId(): Int {
        return R.layout.activity_set_cs_senior
    }


    /**
     * Sets up in a fixed order: top bar, row adapter, sample lists, settings request, then click
     * listeners.
     */
    override fun init() {
        (findCachedView(R.id.topBar) as QMUITopBarLayout).setTitle("专业排盘设置")


        (findCachedView(R.id.topBar) as QMUITopBarLayout).addLeftBackImageButton().clickNoRepeat {
            finish()
        }


        // The row adapter must exist before loadSettings, because its success path calls
        // applyRuleSwitches, which reads siZhuAdapter.data.
        setupAllRecyclersAdapter()
        setupAllRecyclers()
        // The request is asynchronous. Until it succeeds paiPanSetData is null, so row toggles
        // send nothing and button taps only show the "no settings data" toast.
        loadSettings()
        // Listeners are attached after the request is sent but can fire before it returns;
        // toggleRuleSwitch's null check covers that case.
        setupCheckListeners()
    }

    /** 初始化四柱设置 RecyclerView Adapter */
    private fun setupAllRecyclersAdapter() {
        // Rows come from getSiZhuSetList: one header row plus nine value rows, each with its label
        // in dateValue and then eight columns in header order. Seven rows (主星, 藏干, 星运, 自坐, 空亡, 纳音,
        // 旬) start checked through createSiZhuSetModel's default and have server switches. The
        // header, 天干 and 地支 rows are passed false, false.
        siZhuAdapter = CSSeniorSiZhuSetAdapter().apply {
            setList(getSiZhuSetList())
            // Only viewCheck is registered for child clicks, and the listener checks the id again
            // before acting.
            addChildClickViewIds(R.id.viewCheck)
            setOnItemChildClickListener { _, view, position ->
                // 只有 checkbox 子项才允许触发
                if (view.id == R.id.viewCheck) {
                    // Flips the flag on the adapter's own item and rebinds that row at once,
                    // before the server answers.
                    val model = siZhuAdapter.getItem(position)
                    model.isChecked = !model.isChecked
                    siZhuAdapter.setData(position, model)
                    // Example: a checked "纳音" row becomes unchecked, so switch is "0" and majorId
                    // is setting.majorNaYin.id as a string.
                    val switch = if (model.isChecked) "1" else "0"
                    val majorId = getMajorIdByType(model.dateValue)
                    // An empty id means settings have not loaded or the label has no mapping, as
                    // with "天干". The checkbox still flips locally, but nothing is sent and no
                    // message is shown. If a sent update fails, loadSettings(false) restores the
                    // row from the server.
                    if (majorId.isNotEmpty()) {
                        updateUserSetting(switch, majorId)
                    }
                }
            }
        }
        (findCachedView(R.id.rvSiZhuSetting) as RecyclerView).apply {
            // Vertical list bound to the row adapter built above.
            layoutManager = LinearLayoutManager(this@SetCSSeniorActivity.mContext)
            adapter = siZhuAdapter
        }
    }

    /** 初始化一个大运 RecyclerView（通用方法） */
    private fun setupRecyclerView(
        recyclerView: RecyclerView?,
        data: MutableList<DaYunDataModel>,
        checkedIndex: Int = -1
    ) {
        // A missing view turns setup for that list into a silent no-op. The `as RecyclerView?`
        // casts at the call sites let a null lookup reach this line instead of throwing.
        recyclerView ?: return
        // Each list gets its own DaYunListAdapter, held only by its RecyclerView, so nothing in
        // this class can later change that list's data or checked position.
        DaYunListAdapter().apply {
            setList(data)
            // A negative index, including the default -1, skips marking, so that list has no
            // highlighted item.
            if (checkedIndex >= 0) updateCheckPosition(checkedIndex)
            // Horizontal and not reversed, so items run left to right in list order.
            recyclerView.layoutManager = LinearLayoutManager(
                this@SetCSSeniorActivity.mContext,
                RecyclerView.HORIZONTAL,
                false
            )
            recyclerView.adapter = this
        }
    }

    /** 初始化所有运势 RecyclerViews */
    fun setupAllRecyclers() {
        // All five lists are built locally from fixed rows. Here index 1 highlights the second
        // entry, "2027" / "3岁".
        setupRecyclerView(
            findCachedView(R.id.rvDaYun) as RecyclerView?,
            getChildDaYunList(),
            checkedIndex = 1
        )
        // Index 0 highlights the first year, "2027".
        setupRecyclerView(
            findCachedView(R.id.rvLiuNian) as RecyclerView?,
            getLiuNianDaYunList(),
            checkedIndex = 0
        )
        // Index 1 highlights "惊蛰".
        setupRecyclerView(
            findCachedView(R.id.rvLiuYue) as RecyclerView?,
            getLiuYueDaYunList(),
            checkedIndex = 1
        )
        // Index 2 highlights "初一".
        setupRecyclerView(
            findCachedView(R.id.rvLiuRi) as RecyclerView?,
            getLiuRiDaYunList(),
            checkedIndex = 2
        )
        // No checkedIndex is passed, so the default -1 leaves all six hour entries unmarked.
        setupRecyclerView(
            findCachedView(R.id.rvLiuShi) as RecyclerView?,
            getHourDaYunList()
        )
    }

    /** 构建四柱设置模型（默认选中） */
    private fun createSiZhuSetModel(
        dateValue: String,
        liuRi: String,
        liuYue: String,
        liuNian: String,
        daYun: String,
        year: String,
        month: String,
        day: String,
        hour: String,
        isChecked: Boolean = true,
        isEnabled: Boolean = false,
    ) = CSSeniorSiZhuSetModel(
        dateValue,
        liuRi,
        liuYue,
        liuNian,
        daYun,
        year,
        month,
        day,
        hour,
        isChecked,
        isEnabled
    )

    /**
     * 根据接口返回的 paiPanSetData.userRuleSwitch 将四柱项、神煞复选框统一刷新。
     * 各字段取值为 0/1，1 代表开启。
     */
    fun applyRuleSwitches() {
        // Does nothing until a load has succeeded. Each userRuleSwitch is 0 or 1, and only 1
        // counts as on.
        val setting = paiPanSetData ?: return
        // Only rows whose dateValue matches one of the seven labels are overwritten. Other rows
        // keep their flag, so the header, 天干 and 地支 rows stay unchecked. The labels match
        // getMajorIdByType, so a new switchable row needs an entry in both. These seven fields are
        // read without ?., so this code expects them in every response.
        siZhuAdapter.data.forEachIndexed { _, model ->
            model.isChecked = when (model.dateValue) {
                "旬" -> setting.majorXun.userRuleSwitch == 1
                "主星" -> setting.majorZhuXing.userRuleSwitch == 1
                "星运" -> setting.majorXingYun.userRuleSwitch == 1
                "空亡" -> setting.majorKongWang.userRuleSwitch == 1
                "纳音" -> setting.majorNaYin.userRuleSwitch == 1
                "自坐" -> setting.majorZiZuo.userRuleSwitch == 1
                "藏干" -> setting.majorCangGan.userRuleSwitch == 1
                else -> model.isChecked
            }
        }
        // Re-submits the adapter's own list so every row rebinds with its new flag. In the buttons
        // below, a null field gives false, so its button shows unselected. The same view-to-field
        // pairs are used in setupCheckListeners, including ivCheckDeLing with majorWuXing, so a
        // pair must change in both places.
        siZhuAdapter.setList(siZhuAdapter.data)

        // 各规则开关按钮状态
        (findCachedView(R.id.ivCheckYuanJuTianGan) as QMUIAlphaImageButton).isSelected = setting.majorYuanJuTg?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckYuanJuDiZhi) as QMUIAlphaImageButton).isSelected = setting.majorYuanJuDz?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckYuanJuZhengZhu) as QMUIAlphaImageButton).isSelected = setting.majorYuanJuZz?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckSuiYunTianGan) as QMUIAlphaImageButton).isSelected = setting.majorSuiYunTg?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckSuiYunDiZhi) as QMUIAlphaImageButton).isSelected = setting.majorSuiYunDz?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckSuiYunZhengZhu) as QMUIAlphaImageButton).isSelected = setting.majorSuiYunZz?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckQiYun) as QMUIAlphaImageButton).isSelected = setting.majorQiYun?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckJiaoYun) as QMUIAlphaImageButton).isSelected = setting.majorJiaoYun?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckLiuYue) as QMUIAlphaImageButton).isSelected = setting.majorLiuYue?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckLiuRi) as QMUIAlphaImageButton).isSelected = setting.majorLiuRi?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckLiuShi) as QMUIAlphaImageButton).isSelected = setting.majorLiuShi?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckDaYunXingYun) as QMUIAlphaImageButton).isSelected = setting.majorDaYunXingYun?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckLiuNianXingYun) as QMUIAlphaImageButton).isSelected = setting.majorLiuNianXingYun?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckLiuYueXingYun) as QMUIAlphaImageButton).isSelected = setting.majorLiuYueXingYun?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckLiuRiXingYun) as QMUIAlphaImageButton).isSelected = setting.majorLiuRiXingYun?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckLiuShiXingYun) as QMUIAlphaImageButton).isSelected = setting.majorLiuShiXingYun?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckDeLing) as QMUIAlphaImageButton).isSelected = setting.majorWuXing?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckSiZhuShenSha) as QMUIAlphaImageButton).isSelected = setting.majorSiZhuShenSha?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckDaYunShenSha) as QMUIAlphaImageButton).isSelected = setting.majorDaYunShenSha?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckSuiYunShenSha) as QMUIAlphaImageButton).isSelected = setting.majorSuiYunShenSha?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckBirthJiWei) as QMUIAlphaImageButton).isSelected = setting.majorAuspiciousBirthPosition?.userRuleSwitch == 1
        (findCachedView(R.id.ivCheckLoveGod) as QMUIAlphaImageButton).isSelected = setting.majorXiYonShen?.userRuleSwitch == 1
    }

    /** 根据规则标题返回对应更新设置 ID */
    private fun getMajorIdByType(type: String?): String {
        // Returns "" when settings are absent, and the row click handler treats "" as nothing to
        // send.
        val setting = paiPanSetData ?: return ""
        // Example: "藏干" returns setting.majorCangGan.id as text, so an id of 42 gives "42". Any
        // label outside the seven, or a null type, gives "".
        return when (type) {
            "旬" -> setting.majorXun.id.toString()
            "主星" -> setting.majorZhuXing.id.toString()
            "星运" -> setting.majorXingYun.id.toString()
            "空亡" -> setting.majorKongWang.id.toString()
            "纳音" -> setting.majorNaYin.id.toString()
            "自坐" -> setting.majorZiZuo.id.toString()
            "藏干" -> setting.majorCangGan.id.toString()
            else -> ""
        }
    }


    /** 注册各开关点击事件 */
    private fun setupCheckListeners() {
        // 重置按钮
        (findCachedView(R.id.viewReset) as LinearLayout).clickNoRepeat { resetSettings() }
        // 各规则开关
        (findCachedView(R.id.ivCheckQiYun) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorQiYun) { model -> paiPanSetData?.majorQiYun = model } }
        (findCachedView(R.id.ivCheckJiaoYun) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorJiaoYun) { model -> paiPanSetData?.majorJiaoYun = model } }
        (findCachedView(R.id.ivCheckLiuYue) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorLiuYue) { model -> paiPanSetData?.majorLiuYue = model } }
        (findCachedView(R.id.ivCheckLiuRi) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorLiuRi) { model -> paiPanSetData?.majorLiuRi = model } }
        (findCachedView(R.id.ivCheckLiuShi) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorLiuShi) { model -> paiPanSetData?.majorLiuShi = model } }
        (findCachedView(R.id.ivCheckDaYunXingYun) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorDaYunXingYun) { model -> paiPanSetData?.majorDaYunXingYun = model } }
        (findCachedView(R.id.ivCheckLiuNianXingYun) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorLiuNianXingYun) { model -> paiPanSetData?.majorLiuNianXingYun = model } }
        (findCachedView(R.id.ivCheckLiuYueXingYun) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorLiuYueXingYun) { model -> paiPanSetData?.majorLiuYueXingYun = model } }
        (findCachedView(R.id.ivCheckLiuShiXingYun) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorLiuShiXingYun) { model -> paiPanSetData?.majorLiuShiXingYun = model } }
        (findCachedView(R.id.ivCheckLiuRiXingYun) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorLiuRiXingYun) { model -> paiPanSetData?.majorLiuRiXingYun = model } }
        (findCachedView(R.id.ivCheckDeLing) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorWuXing) { model -> paiPanSetData?.majorWuXing = model } }
        (findCachedView(R.id.ivCheckYuanJuTianGan) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorYuanJuTg) { model -> paiPanSetData?.majorYuanJuTg = model } }
        (findCachedView(R.id.ivCheckYuanJuDiZhi) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorYuanJuDz) { model -> paiPanSetData?.majorYuanJuDz = model } }
        (findCachedView(R.id.ivCheckYuanJuZhengZhu) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorYuanJuZz) { model -> paiPanSetData?.majorYuanJuZz = model } }
        (findCachedView(R.id.ivCheckSuiYunTianGan) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorSuiYunTg) { model -> paiPanSetData?.majorSuiYunTg = model } }
        (findCachedView(R.id.ivCheckSuiYunDiZhi) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorSuiYunDz) { model -> paiPanSetData?.majorSuiYunDz = model } }
        (findCachedView(R.id.ivCheckSuiYunZhengZhu) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorSuiYunZz) { model -> paiPanSetData?.majorSuiYunZz = model } }
        (findCachedView(R.id.ivCheckSiZhuShenSha) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorSiZhuShenSha) { model -> paiPanSetData?.majorSiZhuShenSha = model } }
        (findCachedView(R.id.ivCheckDaYunShenSha) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorDaYunShenSha) { model -> paiPanSetData?.majorDaYunShenSha = model } }
        (findCachedView(R.id.ivCheckSuiYunShenSha) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorSuiYunShenSha) { model -> paiPanSetData?.majorSuiYunShenSha = model } }
        (findCachedView(R.id.ivCheckBirthJiWei) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorAuspiciousBirthPosition) { model -> paiPanSetData?.majorAuspiciousBirthPosition = model } }
        (findCachedView(R.id.ivCheckLoveGod) as QMUIAlphaImageButton).clickNoRepeat { toggleRuleSwitch(it, paiPanSetData?.majorXiYonShen) { model -> paiPanSetData?.majorXiYonShen = model } }
    }

    /** 加载设置数据 */
    private fun loadSettings(showLoading: Boolean = true) {
        // Reloads after a failed update or a reset pass false, so they refresh without the loading
        // overlay.
        if (showLoading) showPersistentLoading("正在加载")
        // Form POST carrying the user id and this screen's rule type; the body is parsed as
        // PaiPanSetSwitchResp.
        ApiClient.postForm("api/paiPan/getUserSeting")
            .apply {
                add("userId", UserSession.getInstance().userId)
                add("ruleType", RuleType.TYPE_CS_SENIOR_SET.value)
            }
            .asClass(PaiPanSetSwitchResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe(
                { resp ->
                    dismissLoading()
                    // Only code 200 replaces paiPanSetData. Any other code keeps the previous data
                    // and UI and shows the server's message.
                    if (resp.code == 200) {
                        // The button listeners read paiPanSetData?.majorX at click time, so after
                        // a reload they act on the new object.
                        paiPanSetData = resp.obj
                        applyRuleSwitches()
                    } else {
                        Toast.makeText(this, "获取设置失败:" + resp.msg, Toast.LENGTH_SHORT).show()
                    }
                },
                { err ->
                    dismissLoading()
                    // A request or parsing error shows the exception message or fallback text, and
                    // the data is left as it was.
                    Toast.makeText(this, err.message ?: "获取专业排盘设置失败", Toast.LENGTH_SHORT).show()
                }
            )
    }

    /** 更新用户设置 */
    private fun updateUserSetting(ruleValue: String, userSetingId: String) {
        // ruleValue is "1" for on and "0" for off. userSetingId is the string form of the switch's
        // id.
        ApiClient.postForm("api/paiPan/updateUserSeting")
            .apply {
                add("userId", UserSession.getInstance().userId)
                add("userSetingId", userSetingId)
                add("ruleType", RuleType.TYPE_CS_SENIOR_SET.value)
                add("ruleValue", ruleValue)
            }
            .asClass(CommonNetResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe(
                { resp ->
                    dismissLoading()
                    // Success needs no UI work, because the change was applied locally before the
                    // request; only failure acts.
                    if (resp.code != 200) {
                        Toast.makeText(this, "更新设置失败:" + resp.msg, Toast.LENGTH_SHORT).show()
                        // Reloads quietly so applyRuleSwitches overwrites the local change with
                        // the server's values for both rows and buttons.
                        loadSettings(false)
                    }
                },
                { err ->
                    dismissLoading()
                    Toast.makeText(this, err.message ?: "更新专业排盘设置失败", Toast.LENGTH_SHORT).show()
                    // Same restore path as a non-200 code, used when the request itself errors.
                    loadSettings(false)
                }
            )
    }

    /** 重置用户设置 */
    fun resetSettings() {
        // The overlay is dismissed in both the success and the error callback.
        showPersistentLoading("正在重置")
        ApiClient.postForm("api/paiPan/resetUserSeting")
            .apply {
                add("userId", UserSession.getInstance().userId)
                add("ruleType", RuleType.TYPE_CS_SENIOR_SET.value)
            }
            .asClass(CommonNetResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe(
                { resp ->
                    dismissLoading()
                    if (resp.code == 200) {
                        // The reset response carries no settings, so the screen reloads them
                        // quietly to show the restored values.
                        loadSettings(false)
                        Toast.makeText(this, "重置成功", Toast.LENGTH_SHORT).show()
                    } else {
                        // On failure nothing is reloaded and the screen keeps its current state.
                        Toast.makeText(this, "重置失败:" + resp.msg, Toast.LENGTH_SHORT).show()
                    }
                },
                { err ->
                    dismissLoading()
                    Toast.makeText(this, err.message ?: "重置专业排盘设置失败", Toast.LENGTH_SHORT).show()
                }
            )
    }

    /** 切换规则开关并提交 */
    fun toggleRuleSwitch(
        view: ImageView,
        item: RulesSwitchModel?,
        onDataChanged: (RulesSwitchModel) -> Unit
    ) {
        // item is null when settings have not loaded or the response lacked this field; the button
        // is left unchanged.
        if (item == null) {
            Toast.makeText(this, "未获取到专业排盘设置数据", Toast.LENGTH_SHORT).show()
            return
        }
        // The new state comes from the button's selection, not from item.userRuleSwitch;
        // applyRuleSwitches keeps the two in step. Example: an unselected button becomes selected,
        // switch is 1, and "1" is sent with item.id.
        val newState = !view.isSelected
        view.isSelected = newState
        val switch = if (newState) 1 else 0
        item.userRuleSwitch = switch
        // Each listener passes a setter for its own field, which puts the updated item back into
        // paiPanSetData.
        onDataChanged(item)
        // Sent after the local change. If the update fails, the settings are reloaded from the
        // server to restore the button state.
        updateUserSetting(switch.toString(), item.id.toString())
    }

    // 带缓存的 findViewById
    fun findCachedView(viewId: Int): View? {
        // Checks the cache first and calls findViewById only on a miss.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            // A null result is not cached, so a later call finds the view if it appears.
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        // May return null. Callers that cast with a non-null `as` throw when the id is missing;
        // only the list setup uses `as RecyclerView?`.
        return view
    }

    /** 四柱行定义：日期、流日、流月、流年、大运、年柱、月柱、日柱、时柱 */
    private fun getSiZhuSetList(): List<CSSeniorSiZhuSetModel> = arrayOf(
        createSiZhuSetModel("日期","流日","流月","流年","大运","年柱","月柱","日柱","时柱", false, false),
        createSiZhuSetModel("主星","伤官","偏印","食神","食神","劫财","伤官","元男","七杀"),
        createSiZhuSetModel("天干","丙","癸","丁","丁","甲","丙","乙","辛", false, false),
        createSiZhuSetModel("地支","戌","卯","未","丑","辰","子","丑","巳", false, false),
        createSiZhuSetModel("藏干","戊土\n辛金\n丁火","乙木","己土\n丁火\n乙木","己土\n癸水\n辛金","戊土\n乙木\n癸水","癸水","己土\n癸水\n辛金","丙火\n庚金\n戊土"),
        createSiZhuSetModel("星运","墓","临官","养","衰","冠带","病","衰","沐浴"),
        createSiZhuSetModel("自坐","墓","长生","冠带","墓","衰","胎","衰","死"),
        createSiZhuSetModel("空亡","午未","辰巳","寅卯","申酉","寅卯","申酉","戌亥","申酉"),
        createSiZhuSetModel("纳音","屋上土","金箔金","天河水","涧下水","覆灯火","涧下水","海中金","白蜡金"),
        createSiZhuSetModel("旬","甲申","甲午","甲辰","甲戌","甲辰","甲戌","甲子","甲戌"),
    ).toMutableList()

    /** 初始化大运数据列表 */
    private fun getChildDaYunList(): MutableList<DaYunDataModel> = arrayOf(
        createDaYunModel("2024", "0~2岁", "沐浴", "丁", "丑", "食", "才"),
        createDaYunModel("2027", "3岁", "长生", "丁", "丑", "食", "才"),
        createDaYunModel("2037", "13岁", "冠带", "戊", "寅", "财", "劫"),
        createDaYunModel("2047", "23岁", "临官", "己", "卯", "才", "比"),
        createDaYunModel("2057", "33岁", "长生", "庚", "辰", "官", "财"),
        createDaYunModel("2067", "43岁", "胎", "辛", "巳", "杀", "伤"),
    ).toMutableList()

    /** 流年数据列表 */
    private fun getLiuNianDaYunList(): MutableList<DaYunDataModel> = arrayOf(
        createDaYunModel("2027", "", "沐浴", "丁", "未", "食", "才"),
        createDaYunModel("2028", "", "沐浴", "戊", "申", "财", "官"),
        createDaYunModel("2029", "", "沐浴", "己", "酉", "才", "杀"),
        createDaYunModel("2030", "", "沐浴", "庚", "戌", "官", "财"),
        createDaYunModel("2031", "", "沐浴", "辛", "亥", "杀", "印"),
        createDaYunModel("2032", "", "沐浴", "壬", "子", "印", "枭"),
    ).toMutableList()

    /** 流月数据列表 */
    private fun getLiuYueDaYunList(): MutableList<DaYunDataModel> = arrayOf(
        createDaYunModel("立春", "2/4", "沐浴", "壬", "寅", "印", "劫"),
        createDaYunModel("惊蛰", "3/6", "沐浴", "癸", "卯", "枭", "比"),
        createDaYunModel("清明", "4/5", "沐浴", "甲", "辰", "劫", "财"),
        createDaYunModel("立夏", "5/6", "沐浴", "乙", "巳", "比", "伤"),
        createDaYunModel("芒种", "6/6", "沐浴", "丙", "午", "伤", "食"),
        createDaYunModel("小暑", "7/7", "沐浴", "丁", "未", "食", "才"),
    ).toMutableList()

    /** 流日数据列表 */
    private fun getLiuRiDaYunList(): MutableList<DaYunDataModel> = arrayOf(
        createDaYunModel("廿九", "", "沐浴", "甲", "申", "劫", "官"),
        createDaYunModel("三十", "", "沐浴", "乙", "酉", "比", "杀"),
        createDaYunModel("初一", "", "沐浴", "丙", "戌", "伤", "财"),
        createDaYunModel("初二", "", "沐浴", "丁", "亥", "食", "印"),
        createDaYunModel("初三", "", "沐浴", "戊", "子", "财", "枭"),
        createDaYunModel("初四", "", "沐浴", "己", "丑", "才", "才")
    ).toMutableList()

    /** 时辰数据列表 */
    private fun getHourDaYunList(): MutableList<DaYunDataModel> = arrayOf(
        createDaYunModel("0时", "", "长生", "戊", "戌", "财", "财"),
        createDaYunModel("1时", "", "长生", "己", "丑", "才", "才"),
        createDaYunModel("2时", "", "长生", "庚", "寅", "官", "劫"),
        createDaYunModel("3时", "", "长生", "辛", "卯", "杀", "比"),
        createDaYunModel("4时", "", "长生", "壬", "辰", "印", "财"),
        createDaYunModel("5时", "", "长生", "癸", "巳", "枭", "伤")
    ).toMutableList()

    /** 通用创建大运数据模型 */
    private fun createDaYunModel(
        year: String,
        lunar: String,
        xinYun: String,
        tianGan: String,
        diZhi: String,
        zhuXin: String,
        fuXin: String
    ) = DaYunDataModel().apply {
        // The first argument fills `year` in every list, so it also holds labels such as "立春",
        // "廿九" or "0时". lunar is empty in the yearly, daily and hourly lists.
        this.year = year
        lunarCalendarTime = lunar
        // The other five values go into a new nested BaZiListOnSiZhuModel. xinYun comes third in
        // the parameter list but is set last here.
        baZiShenShaVo = BaZiListOnSiZhuModel().apply {
            this.tianGan = tianGan
            this.diZhi = diZhi
            zhuXinStr = zhuXin
            fuXinStr = fuXin
            this.xinYun = xinYun
        }
    }
}

/** Debounced click (400 ms); the block receives this view. */
private fun <T : View> T.clickNoRepeat(block: (T) -> Unit) = singleClick(400L, block)
