/*
 * Shows a display-settings screen for chart layouts that reads the user's stored rules from the
 * server, shows them in radio groups, a color list and two pick-one dialogs, and sends each change
 * back on its own request. init builds both adapters before the load starts, because
 * bindSwitchData fills colorAdapter and sets radio buttons whose listeners redraw the preview
 * grid. While switchData is being bound, bindingSwitchData is true so the radio listeners do not
 * send the values they were just given back to the server. The preview grid is rebuilt from the
 * current radio states each time any order option changes.
 */
package com.cynovik.wxbz.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.CommonBottomListDialog
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.CommonModel
import com.cynovik.wxbz.entity.CommonNetResp
import com.cynovik.wxbz.entity.PaiPanSetSwitchData
import com.cynovik.wxbz.entity.PaiPanSetSwitchResp
import com.cynovik.wxbz.entity.RuleType

import rxhttp.wrapper.param.RxHttp as HttpClient
import common.rx.lifecycle.AutoDispose as LifecycleBinder
import com.module.core.adapter.BasicInfoAdapter
import com.module.core.adapter.ColorSettingAdapter
import core.framework.base.user.UserSession as UserConfig
import app.common.base.ResourceLookup.click.lastClickTime
import org.jetbrains.anko.startActivity

class SetCSBasicActivity : AdActivity() {
    /**
     * Holds the server's settings, and stays null until the first load succeeds, so every write
     * through it is null-safe and does nothing before then.
     */
    private var switchData: PaiPanSetSwitchData? = null
    /**
     * True only while bindSwitchData sets the radio buttons, so the checked-change listeners can
     * tell a programmatic change from a user change.
     */
    private var bindingSwitchData = false
    private lateinit var basicInfoAdapter: BasicInfoAdapter
    private lateinit var colorAdapter: ColorSettingAdapter
    override fun getLayoutResId(): Int = R.layout.activity_set_cs_basic
    companion object {
        /**
         * Tab choices for the entry page, keyed by id; the ids run 1, 2, 3, 5, so a list position
         * is not the id.
         */
        private val basicTabList = listOf(
            CommonModel(1, "基本信息"),
            CommonModel(2, "基础排盘"),
            CommonModel(3, "专业排盘"),
            CommonModel(5, "断事笔记")
        )
        /**
         * Range choices keyed by the stored value: 1 maps to the 120-year title and 0 to the
         * 100-year title.
         */
        private val daYunRangeList = listOf(
            CommonModel(1, "120年(大运)"),
            CommonModel(0, "100年(大运)")
        )

        fun start(context: Context) {
            context.startActivity<SetCSBasicActivity>()
        }

        fun newIntent(context: Context) = Intent(context, SetCSBasicActivity::class.java)
    }

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("显示设置")
        // Leaving by the top-bar back button sets RESULT_OK before finishing.
        topBar.addLeftBackImageButton().singleClick { finishWithOk() }
        initBasicInfoAdapter()
        initColorAdapter()
        loadUserSetting()
        bindClickListeners()
    }

    private fun initBasicInfoAdapter() {
        basicInfoAdapter = BasicInfoAdapter()
        findViewById<RecyclerView>(R.id.rvSiZhuSuiYun).apply {
            // Ten columns match the ten preview cells: one date header plus five running pillars
            // plus four birth pillars.
            layoutManager = GridLayoutManager(this@SetCSBasicActivity, 10)
            adapter = basicInfoAdapter
        }
        // Runs before any settings load, so the first preview follows the radio buttons' layout
        // defaults.
        refreshBasicInfo()
    }

    private fun initColorAdapter() {
        colorAdapter = ColorSettingAdapter().apply {
            addChildClickViewIds(R.id.ivColorCheck)
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.ivColorCheck) {
                    // colorAdapter is read when the click happens, after the apply block has
                    // assigned it.
                    val item = colorAdapter.getItem(position)
                    // Toggles between 1 and 0; any value other than 1, including 0, becomes 1.
                    item.userRuleSwitch = if (item.userRuleSwitch == 1) 0 else 1
                    // Keeps switchData's list in step with the adapter at the same position, so a
                    // later bind or reload shows the toggled value.
                    switchData?.styleSettingList?.set(position, item)
                    colorAdapter.setData(position, item)
                    updateUserSetting(item.userRuleSwitch.toString(), item.id.toString())
                }
            }
        }
        findViewById<RecyclerView>(R.id.rvColorSetting).apply {
            layoutManager = LinearLayoutManager(this@SetCSBasicActivity)
            adapter = colorAdapter
        }
    }

    private fun bindClickListeners() {
        findViewById<LinearLayout>(R.id.viewCSMiddle).singleClick(
            onClick = { SetCSMiddleActivity.start(mContext) }
        )
        findViewById<LinearLayout>(R.id.viewCSSenior).singleClick(
            onClick = { SetCSSeniorActivity.start(mContext) }
        )
        findViewById<TextView>(R.id.tvPaiPanIndex).singleClick(
            onClick = { showPaiPanIndexDialog() }
        )
        findViewById<TextView>(R.id.tvPaiPanRange).singleClick(
            onClick = { showPaiPanRangeDialog() }
        )
        findViewById<RadioGroup>(R.id.rgZhengTi).setOnCheckedChangeListener { _, _ ->
            val value = if (findViewById<RadioButton>(R.id.rbZhengTi2).isChecked) 1 else 0
            switchData?.formatWholeSort?.userRuleSwitch = value
            refreshBasicInfo()
            // If switchData is still null, the request goes out with an empty setting id.
            if (!bindingSwitchData) updateUserSetting(value.toString(), switchData?.formatWholeSort?.id?.toString() ?: "")
        }
        findViewById<RadioGroup>(R.id.rgSiZhu).setOnCheckedChangeListener { _, _ ->
            val value = if (findViewById<RadioButton>(R.id.rbSiZhu2).isChecked) 1 else 0
            switchData?.formatSiZhuSort?.userRuleSwitch = value
            refreshBasicInfo()
            if (!bindingSwitchData) updateUserSetting(value.toString(), switchData?.formatSiZhuSort?.id?.toString() ?: "")
        }
        findViewById<RadioGroup>(R.id.rgSuiYun).setOnCheckedChangeListener { _, _ ->
            val value = if (findViewById<RadioButton>(R.id.rbSuiYun2).isChecked) 1 else 0
            switchData?.formatSuiYunSort?.userRuleSwitch = value
            refreshBasicInfo()
            if (!bindingSwitchData) updateUserSetting(value.toString(), switchData?.formatSuiYunSort?.id?.toString() ?: "")
        }
    }

    override fun finishWithOk() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun loadUserSetting() {
        showPersistentLoading("正在加载")
        val request = HttpClient.postForm("api/paiPan/getUserSeting")
        request.add("userId", UserConfig.getInstance().getUserId())
        request.add("ruleType", RuleType.TYPE_CS_BASIC_SET.value)
        request.asClass(PaiPanSetSwitchResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe(
                { resp ->
                    dismissLoading()
                    // Only code 200 binds the data; any other code leaves the screen unchanged and
                    // shows the server message.
                    if (resp.code == 200) {
                        bindSwitchData(resp.obj)
                    } else {
                        Toast.makeText(this@SetCSBasicActivity, "获取设置失败：${resp.msg}", Toast.LENGTH_SHORT).show()
                    }
                },
                { error ->
                    dismissLoading()
                    Toast.makeText(this@SetCSBasicActivity, error.message ?: "获取用户设置失败", Toast.LENGTH_SHORT).show()
                }
            )
    }

    private fun bindSwitchData(data: PaiPanSetSwitchData) {
        switchData = data
        // The color list is filled before the radio buttons are set, and it does not depend on
        // bindingSwitchData.
        colorAdapter.setList(data.styleSettingList)
        bindingSwitchData = true
        // Each isChecked assignment can fire the group's listener, which rewrites the same value
        // into switchData and redraws the preview, but sends no request while the flag is set.
        findViewById<RadioButton>(R.id.rbZhengTi1).isChecked = data.formatWholeSort.userRuleSwitch == 0
        findViewById<RadioButton>(R.id.rbZhengTi2).isChecked = data.formatWholeSort.userRuleSwitch == 1
        findViewById<RadioButton>(R.id.rbSiZhu1).isChecked = data.formatSiZhuSort.userRuleSwitch == 0
        findViewById<RadioButton>(R.id.rbSiZhu2).isChecked = data.formatSiZhuSort.userRuleSwitch == 1
        findViewById<RadioButton>(R.id.rbSuiYun1).isChecked = data.formatSuiYunSort.userRuleSwitch == 0
        findViewById<RadioButton>(R.id.rbSuiYun2).isChecked = data.formatSuiYunSort.userRuleSwitch == 1
        bindingSwitchData = false
        val paiPanIndex = data.formatPaiPanTabIndex.userRuleSwitch
        val daYunSize = data.formatDaYunSize.userRuleSwitch
        // A stored value that matches no id leaves the text empty instead of failing.
        findViewById<TextView>(R.id.tvPaiPanIndex).text = basicTabList.find { it.id == paiPanIndex }?.title.orEmpty()
        findViewById<TextView>(R.id.tvPaiPanRange).text = daYunRangeList.find { it.id == daYunSize }?.title.orEmpty()
    }

    private fun refreshBasicInfo() {
        val all = buildBasicList()
        val lists = mutableListOf<BaZiListOnSiZhuModel>()
        // buildBasicList always returns ten items: index 0 is the header, 1 to 5 are the five
        // running pillars, 6 to 9 are the four birth pillars; subList end indices are exclusive.
        val liuList = all.subList(1, 6)
        val baZiList = all.subList(6, 10)

        // Example: with all three second buttons unchecked, the running pillars become 大运, 流年, 流月,
        // 流日, 流时, the birth pillars become 时柱, 日柱, 月柱, 年柱, the birth group comes first, and
        // headerCount is 4.
        val (showList, headerCount) = combinePillarLists(
            adjustSuiYunList(liuList),
            adjustSiZhuList(baZiList)
        )

        // The date header always stays in the first cell, whatever order is chosen.
        lists.add(all[0])
        lists.addAll(showList)
        // headerCount is the size of whichever group is placed first: 5 when the running pillars
        // lead, 4 when the birth pillars lead.
        basicInfoAdapter.setHeaderCount(headerCount)
        basicInfoAdapter.setList(lists)
    }

    private fun buildBasicList(): List<BaZiListOnSiZhuModel> {
        val list = ArrayList<BaZiListOnSiZhuModel>()
        list.add(createDateHeader())
        list.addAll(getLiuPillars())
        list.addAll(getBaZiPillars())
        return list
    }

    private fun createDateHeader(): BaZiListOnSiZhuModel {
        return BaZiListOnSiZhuModel().apply {
            // titleValue marks this item as the label row, unlike the pillars from createPillar,
            // which leave it at its default.
            titleValue = true
            title = "日期"
            tianGan = "天干"
            diZhi = "地支"
        }
    }

    /**
     * Fixed sample pillars used only for the preview; they are listed in the order shown when
     * rbSuiYun2 is checked.
     */
    private fun getLiuPillars(): List<BaZiListOnSiZhuModel> {
        return listOf(
            createPillar("流时", "癸", "丑"),
            createPillar("流日", "癸", "亥"),
            createPillar("流月", "癸", "未"),
            createPillar("流年", "乙", "巳"),
            createPillar("大运", "丁", "丑")
        )
    }

    private fun getBaZiPillars(): List<BaZiListOnSiZhuModel> {
        return listOf(
            createPillar("年柱", "乙", "戌"),
            createPillar("月柱", "壬", "戌"),
            createPillar("日柱", "戊", "申"),
            createPillar("时柱", "壬", "申")
        )
    }

    private fun createPillar(title: String, tianGan: String, diZhi: String): BaZiListOnSiZhuModel {
        return BaZiListOnSiZhuModel().apply {
            this.title = title
            this.tianGan = tianGan
            this.diZhi = diZhi
        }
    }

    private fun adjustSuiYunList(list: List<BaZiListOnSiZhuModel>): List<BaZiListOnSiZhuModel> {
        // The second button keeps the list's given order; otherwise the same items are shown
        // reversed.
        return if (findViewById<RadioButton>(R.id.rbSuiYun2).isChecked) {
            list
        } else {
            list.reversed()
        }
    }

    private fun adjustSiZhuList(list: List<BaZiListOnSiZhuModel>): List<BaZiListOnSiZhuModel> {
        return if (findViewById<RadioButton>(R.id.rbSiZhu2).isChecked) {
            list
        } else {
            list.reversed()
        }
    }

    private fun combinePillarLists(
        suiYunList: List<BaZiListOnSiZhuModel>,
        siZhuList: List<BaZiListOnSiZhuModel>
    ): Pair<List<BaZiListOnSiZhuModel>, Int> {
        // Both the order and headerCount read the same button, so the group that leads and the
        // count passed to the adapter always agree.
        val combined = if (findViewById<RadioButton>(R.id.rbZhengTi2).isChecked) {
            suiYunList + siZhuList
        } else {
            siZhuList + suiYunList
        }
        val headerCount = if (findViewById<RadioButton>(R.id.rbZhengTi2).isChecked) {
            suiYunList.size
        } else {
            siZhuList.size
        }
        return combined to headerCount
    }

    private fun showPaiPanIndexDialog() {
        // Without loaded data the dialog preselects id 1; indexOfFirst returns -1 when the stored
        // id is not in basicTabList, and stored id 5 gives index 3.
        val selectedId = switchData?.formatPaiPanTabIndex?.userRuleSwitch ?: 1
        val index = basicTabList.indexOfFirst { it.id == selectedId }
        CommonBottomListDialog(
            mContext,
            1,
            "进入排盘页",
            basicTabList,
            index
        ) { _, position ->
            val selected = basicTabList[position]
            findViewById<TextView>(R.id.tvPaiPanIndex).text = selected.title
            // The label, switchData and the request are updated right away, before the server
            // answers; a failed save reloads the settings and binds the stored value again.
            switchData?.formatPaiPanTabIndex?.userRuleSwitch = selected.id
            updateUserSetting(selected.id.toString(), switchData?.formatPaiPanTabIndex?.id?.toString() ?: "")
        }.show()
    }

    private fun showPaiPanRangeDialog() {
        // Example: with no data the default id 1 matches the first entry, so position 0 (120
        // years) is preselected.
        val selectedId = switchData?.formatDaYunSize?.userRuleSwitch ?: 1
        val index = daYunRangeList.indexOfFirst { it.id == selectedId }
        CommonBottomListDialog(
            mContext,
            1,
            "显示大运时间",
            daYunRangeList,
            index
        ) { _, position ->
            val selected = daYunRangeList[position]
            findViewById<TextView>(R.id.tvPaiPanRange).text = selected.title
            // The selected entry's id, 1 or 0, is the value stored and sent, not the list
            // position.
            switchData?.formatDaYunSize?.userRuleSwitch = selected.id
            updateUserSetting(selected.id.toString(), switchData?.formatDaYunSize?.id?.toString() ?: "")
        }.show()
    }

    /**
     * Each change is sent on its own request. If it does not succeed, a message is shown and the
     * stored settings are loaded again.
     */
    private fun updateUserSetting(ruleValue: String, userSetingId: String) {
        // The request carries the rule type along with the setting id, so the server can match the
        // change to this screen's rule group.
        val request = HttpClient.postForm("api/paiPan/updateUserSeting")
        request.add("userId", UserConfig.getInstance().getUserId())
        request.add("userSetingId", userSetingId)
        request.add("ruleType", RuleType.TYPE_CS_BASIC_SET.value)
        request.add("ruleValue", ruleValue)
        request.asClass(CommonNetResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe(
                { resp ->
                    dismissLoading()
                    if (resp.code != 200) {
                        Toast.makeText(this@SetCSBasicActivity, "保存设置失败：${resp.msg}", Toast.LENGTH_SHORT).show()
                        // Reloading shows the loading indicator again and, on success, binds the
                        // server's values back over the change that failed.
                        loadUserSetting()
                    }
                },
                { error ->
                    dismissLoading()
                    Toast.makeText(this@SetCSBasicActivity, error.message ?: "保存设置失败", Toast.LENGTH_SHORT).show()
                    loadUserSetting()
                }
            )
    }
}

// Ignores clicks that come within [time] ms of the previous one, except on checkable views.
private inline fun <T : View> T.singleClick(time: Long = 400L, crossinline onClick: (T) -> Unit) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // lastClickTime comes from a shared import, so a click on any view using it blocks clicks
        // on every such view within the window; for example, two clicks 300 ms apart on different
        // buttons run only the first.
        if (currentTimeMillis - lastClickTime > time || this is Checkable) {
            lastClickTime = currentTimeMillis
            onClick(this)
        }
    }
}
