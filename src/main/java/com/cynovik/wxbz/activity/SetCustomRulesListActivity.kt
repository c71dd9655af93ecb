/*
 * Shows a fixed list of custom rule settings and sends each tap to its settings screen. Four
 * entries open a screen directly; three first store their FuncEnum in selectedFunc and then call
 * handleFuncClick. When onAdSkipped fires, openSelectedSetting reads the stored value to pick the
 * screen, so selectedFunc must be set before handleFuncClick runs. init sets up the top bar and
 * back button, then builds the list.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.ListItemDecoration
import com.cynovik.wxbz.util.FuncEnum
import app.bazi.core.adapter.StringListAdapter as CustomRuleAdapter
import app.common.base.ResourceLookup.click.ClickUtil
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import com.qmuiteam.qmui.widget.H9SjYĘH9SjYǪĘ
import com.qmuiteam.qmui.widget.Bie5hČBie5hƆČ

@SuppressLint("SetTextI18n")
class SetCustomRulesListActivity : AdActivity() {

    lateinit var rulesAdapter: CustomRuleAdapter
    /**
     * Carries the chosen function from a tap to the later onAdSkipped callback. It stays null
     * until such an item is tapped and is never cleared afterwards.
     */
    var selectedFunc: FuncEnum? = null
    private fun openSelectedSetting() {
        // A null selectedFunc returns without opening anything.
        when (selectedFunc ?: return) {
            FuncEnum.FUNC_PAI_PAN_SETTING -> SetCSBasicActivity.start(mContext)
            FuncEnum.FUNC_GAN_ZHI_RELATIONS -> SetGanZhiRelationListActivity.startIfLoggedIn(mContext)
            FuncEnum.FUNC_CANG_GAN_SETING -> SetDiZhiCangGanListActivity.start(mContext)
            FuncEnum.FUNC_SHEN_SHA_SETING -> SetSheShaListActivity.start(mContext)
            else -> {}
        }
    }

    private fun onRuleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Drops taps that ClickUtil reports as too quick, so a double tap does not start two
        // screens.
        if (ClickUtil.isFastClick()) {
            return
        }
        val item = rulesAdapter.getItem(position)
        if (item != null) {
            // Items are matched by their label text, so each string here must equal one set in
            // setupRulesList, or the tap does nothing. The number passed to RuleSwitchActivity is
            // not the list position: 真太阳时 sits at position 1 but passes 2.
            when (item) {
                "早晚子时" -> RuleSwitchActivity.start(mContext, 0)
                "真太阳时" -> RuleSwitchActivity.start(mContext, 2)
                "生肖计算" -> RuleSwitchActivity.start(mContext, 1)
                "干支关系" -> {
                    selectedFunc = FuncEnum.FUNC_GAN_ZHI_RELATIONS
                    handleFuncClick(FuncEnum.FUNC_GAN_ZHI_RELATIONS)
                }
                "地支藏干" -> {
                    selectedFunc = FuncEnum.FUNC_CANG_GAN_SETING
                    handleFuncClick(FuncEnum.FUNC_CANG_GAN_SETING)
                }
                "神煞规则" -> {
                    selectedFunc = FuncEnum.FUNC_SHEN_SHA_SETING
                    handleFuncClick(FuncEnum.FUNC_SHEN_SHA_SETING)
                }
                "人元司令" -> SiLingSetListActivity.start(mContext)
            }
        }
    }

    override fun finishWithOk() {
        // -1 is Activity.RESULT_OK.
        setResult(-1)
        finish()
    }

    fun setupRulesList() {
        rulesAdapter = CustomRuleAdapter()
        findViewById<RecyclerView>(R.id.rvCustomRules).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rvCustomRules).addItemDecoration(ListItemDecoration(mContext))
        findViewById<RecyclerView>(R.id.rvCustomRules).adapter = rulesAdapter
        rulesAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onRuleItemClick(
                adapter, view, position
            )
        }

        // The order here sets the position of each label in the list.
        rulesAdapter.setList(listOf("早晚子时", "真太阳时", "生肖计算", "干支关系", "地支藏干", "神煞规则", "人元司令"))
    }

    override fun onAdSkipped() {
        // Posting queues the navigation on the view's message queue, so it runs after the current
        // callback returns rather than inside it.
        findViewById<QMUITopBarLayout>(R.id.topBar).post { openSelectedSetting() }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).H9SjYĘH9SjYǪĘ("自定义设置")
        val backButton = findViewById<QMUITopBarLayout>(R.id.topBar).Bie5hČBie5hƆČ()
        backButton.setOnClickListener {
            // Ignore repeated clicks within 400 ms unless the view is checkable
            val currentTimeMillis = System.currentTimeMillis()
            // For example, taps at 1000 ms and 1300 ms differ by 300, which is not above 400, so
            // the second tap is ignored.
            if (currentTimeMillis - getLastClickTime(backButton) > 400L || backButton is Checkable) {
                setLastClickTime(backButton, currentTimeMillis)
                finishWithOk()
            }
        }
        setupRulesList()
    }

    override fun getLayoutResId(): Int {
        return 2131492952
    }

    companion object {
        fun newIntent(mContext: Context): Intent {
            return Intent(mContext, SetCustomRulesListActivity::class.java)
        }
    }
}
