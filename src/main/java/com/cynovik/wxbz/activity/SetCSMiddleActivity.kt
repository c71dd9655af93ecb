/*
 * Shows a fixed sample chart table in a list plus four image-button switches, and keeps each one's
 * on/off state in line with per-user rule switches stored on the server. On init the rows are
 * built, the user's settings are requested, and the click handlers are wired. The response is kept
 * in switchData, which is read both by applySwitchStates (server to screen) and by the tap paths
 * that send changes through updateUserSetting (screen to server). A tap changes the screen first
 * and then sends "1" or "0" with the rule's id; a failed update or a successful reset starts a
 * quiet reload that redraws everything from the server.
 */
package com.cynovik.wxbz.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.CSMiddleSiZhuSetModel
import com.cynovik.wxbz.entity.CommonNetResp
import com.cynovik.wxbz.entity.PaiPanSetSwitchData
import com.cynovik.wxbz.entity.PaiPanSetSwitchResp
import com.cynovik.wxbz.entity.RuleType
import com.cynovik.wxbz.entity.RulesSwitchModel

import common.rx.lifecycle.AutoDispose as LifecycleBinder
import core.framework.base.user.UserSession
import com.common.base.adapter.CSMiddleSiZhuSetAdapter
import app.common.base.ResourceLookup.click.setSingleClickListener as click
import rxhttp.wrapper.param.RxHttp as HttpClient

class SetCSMiddleActivity : AdActivity() {

    /**
     * Created in initRecyclerView, which init calls before loadSettings, so the load response
     * always finds the adapter in place when it walks mAdapter.data.
     */
    private lateinit var mAdapter: CSMiddleSiZhuSetAdapter
    /**
     * Null until a load returns code 200; each later successful load replaces it whole. Until then
     * row taps send nothing and button taps only show a toast.
     */
    private var switchData: PaiPanSetSwitchData? = null

    override fun getLayoutResId(): Int = R.layout.activity_csmiddle_setting

    /**
     * bindClickListeners can run before the load answers, because each handler reads switchData
     * when it is clicked, not when it is bound.
     */
    override fun init() {
        val  topBar = this.findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("基础排盘设置")


        val  backBtn = topBar.addLeftBackImageButton()
        backBtn.click {  finish() }

        initRecyclerView()
        loadSettings()
        bindClickListeners()
    }

    private fun initRecyclerView() {
        mAdapter = CSMiddleSiZhuSetAdapter()
        findViewById<RecyclerView>(R.id.rvSiZhuSetting).apply {
            layoutManager = LinearLayoutManager(this@SetCSMiddleActivity)
            adapter = this@SetCSMiddleActivity.mAdapter
        }
        // The rows are fixed sample content; only the label in dateValue ties a row to a server
        // rule. The 日期, 天干 and 地支 rows are built with a false last argument and have no rule, so
        // tapping them only flips the row on screen.
        mAdapter.setList(createSiZhuItems())
        // Only taps on the llRow child count; clicks on other children of a row are ignored.
        mAdapter.setOnItemChildClickListener { _, view, i ->
            if (view.id == R.id.llRow) {
                val model = mAdapter.getItem(i) as CSMiddleSiZhuSetModel
                // The row is flipped and redrawn on screen before any request is made. A failed
                // update reverts it only when the reload of the server settings succeeds.
                model.isChecked = !model.isChecked
                mAdapter.setData(i, model)
                val seting = if(model.isChecked){
                    "1"
                } else{
                    "0"
                }
                // An empty id means no settings are loaded yet or the label has no rule (for
                // example 天干), so no request is sent and the local flip stays.
                val ruleId =  getRuleId( model.dateValue)
                if (ruleId.isNotEmpty()) {
                    updateUserSetting(seting, ruleId)
                }
            }
        }
    }

    /**
     * Called with false for the reloads after a failed update or a reset, so no new loading
     * indicator is shown; dismissLoading still runs in both callbacks.
     */
    private fun loadSettings(usePersistentLoading: Boolean = true) {
        if (usePersistentLoading) {
            showPersistentLoading("正在加载")
        }
        val request = HttpClient.postForm("api/paiPan/getUserSeting")
        request.add("userId", UserSession.instance.userId)
        request.add("ruleType", RuleType.TYPE_CS_MIDDLE_SET.value)
        request.asClass(PaiPanSetSwitchResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe(
                { resp ->
                    dismissLoading()
                    // Only code 200 replaces switchData and redraws; on any other code the old
                    // data and screen state are kept.
                    if (resp.code == 200) {
                        switchData = resp.obj
                        applySwitchStates()
                    } else {
                        Toast.makeText(this, "获取设置失败:" + resp.msg, Toast.LENGTH_SHORT).show()
                    }
                },
                { error ->
                    dismissLoading()
                    Toast.makeText(
                        this,
                        error.message ?: "获取基础排盘设置失败",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            )
    }

    /**
     * Shared by row taps and button taps. ruleId is the server rule's id and seting is "1" for on,
     * "0" for off. A code 200 needs no further work, because the screen already shows the new
     * state.
     */
    private fun updateUserSetting(seting: String, ruleId: String) {
        val request = HttpClient.postForm("api/paiPan/updateUserSeting")
        request.add("userId", UserSession.instance.userId)
        request.add("userSetingId", ruleId)
        request.add("ruleType", RuleType.TYPE_CS_MIDDLE_SET.value)
        request.add("ruleValue", seting)
        request.asClass(CommonNetResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe(
                { resp ->
                    // Only code 200 counts as success. On any other result the settings are
                    // reloaded from the server so the switches show the stored state.
                    dismissLoading()
                    if (resp.code != 200) {
                        Toast.makeText(this, "设置失败:" + resp.msg, Toast.LENGTH_SHORT).show()
                        loadSettings(usePersistentLoading = false)
                    }
                },
                { error ->
                    dismissLoading()
                    Toast.makeText(this, error.message ?: "设置失败", Toast.LENGTH_SHORT).show()
                    // If this reload fails as well, the screen keeps the value the user tapped.
                    loadSettings(usePersistentLoading = false)
                }
            )
    }

    /**
     * The trailing boolean, where given, is passed by position; the rows that omit it rely on the
     * model's default.
     */
    private fun createSiZhuItems(): List<CSMiddleSiZhuSetModel> {
        return listOf(
            CSMiddleSiZhuSetModel(
                dateValue = "日期",
                yearValue = "年柱",
                monthValue = "月柱",
                dayValue = "日柱",
                timeValue = "时柱",
                false
            ),
            CSMiddleSiZhuSetModel(
                dateValue = "主星",
                yearValue = "劫财",
                monthValue = "伤官",
                dayValue = "元男",
                timeValue = "七杀"
            ),
            CSMiddleSiZhuSetModel(
                dateValue = "天干",
                yearValue = "甲",
                monthValue = "丙",
                dayValue = "乙",
                timeValue = "辛",
                false
            ),
            CSMiddleSiZhuSetModel(
                dateValue = "地支",
                yearValue = "辰",
                monthValue = "子",
                dayValue = "丑",
                timeValue = "巳",
                false
            ),
            CSMiddleSiZhuSetModel(
                dateValue = "藏干",
                yearValue = "戊土\n乙木\n癸水",
                monthValue = "癸水",
                dayValue = "己土\n癸水\n辛金",
                timeValue = "丙火\n庚金\n戊土"
            ),
            CSMiddleSiZhuSetModel(
                dateValue = "副星",
                yearValue = "正财\n比肩\n偏印",
                monthValue = "偏印",
                dayValue = "偏财\n偏印\n七杀",
                timeValue = "伤官\n正官\n正财"
            ),
            CSMiddleSiZhuSetModel(
                dateValue = "星运",
                yearValue = "冠带",
                monthValue = "病",
                dayValue = "衰",
                timeValue = "沐浴"
            ),
            CSMiddleSiZhuSetModel(
                dateValue = "自坐",
                yearValue = "衰",
                monthValue = "胎",
                dayValue = "衰",
                timeValue = "死"
            ),
            CSMiddleSiZhuSetModel(
                dateValue = "空亡",
                yearValue = "寅卯",
                monthValue = "申酉",
                dayValue = "戌亥",
                timeValue = "申酉"
            ),
            CSMiddleSiZhuSetModel(
                dateValue = "纳音",
                yearValue = "覆灯火",
                monthValue = "涧下水",
                dayValue = "海中金",
                timeValue = "白蜡金"
            ),
            CSMiddleSiZhuSetModel(
                dateValue = "神煞",
                yearValue = "德秀贵人\n金舆",
                monthValue = "太极贵人\n德秀贵人\n将星\n福星贵人\n天乙贵人",
                dayValue = "寡宿\n福星贵人\n天乙贵人\n披麻\n金神",
                timeValue = "德秀贵人\n天厨贵人\n天德贵人\n金舆\n"
            )
        )
    }

    /**
     * Rows are matched by label text, not by position, so reordering createSiZhuItems keeps the
     * mapping, but renaming a label sends it to the else branch and leaves that row unchanged. A
     * switch value of 1 means on and anything else means off: for example,
     * basicNaYin.userRuleSwitch 0 unchecks the 纳音 row.
     */
    private fun applySwitchStates() {
        val data = switchData ?: return

        mAdapter.data.forEachIndexed { index, item ->
            val model = item as CSMiddleSiZhuSetModel
            val newCheckedState = when (model.dateValue) {
                "主星" -> data.basicZhuXing.userRuleSwitch == 1
                "副星" -> data.basicFuXing.userRuleSwitch == 1
                "星运" -> data.basicXingYun.userRuleSwitch == 1
                "空亡" -> data.basicKongWang.userRuleSwitch == 1
                "神煞" -> data.basicShenSha.userRuleSwitch == 1
                "纳音" -> data.basicNaYin.userRuleSwitch == 1
                "自坐" -> data.basicZiZuo.userRuleSwitch == 1
                "藏干" -> data.basicCangGan.userRuleSwitch == 1
                else -> model.isChecked
            }
            model.isChecked = newCheckedState
        }
        // The models were changed in place, so the same list is set again to redraw every row.
        mAdapter.setList(mAdapter.data)

        // These four use safe calls, so a missing entry in the response shows the button as off,
        // whereas the row entries above are read without safe calls.
        findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuTianGan)
            .isSelected = switchData?.basicYuanJuTg?.userRuleSwitch == 1

        findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuDiZhi)
            .isSelected = switchData?.basicYuanJuDz?.userRuleSwitch == 1

        findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuZhengZhu)
            .isSelected = switchData?.basicYuanJuZz?.userRuleSwitch == 1

        findViewById<QMUIAlphaImageButton>(R.id.ivCheckGuJiBook)
            .isSelected = switchData?.basicGuJi?.userRuleSwitch == 1
    }

    /**
     * Each button hands handleSwitchClick its own view, its current entry in switchData, and a
     * setter that writes the entry back.
     */
    private fun bindClickListeners() {
        findViewById<LinearLayout>(R.id.viewReset).click {
            resetSettings()
        }

        findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuTianGan).click {
            handleSwitchClick(
                findViewById(R.id.ivCheckYuanJuTianGan),
                switchData?.basicYuanJuTg
            ) {
                switchData?.basicYuanJuTg = it
            }
        }

        findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuDiZhi).click {
            handleSwitchClick(
                findViewById(R.id.ivCheckYuanJuDiZhi),
                switchData?.basicYuanJuDz
            ) {
                switchData?.basicYuanJuDz = it
            }
        }

        findViewById<QMUIAlphaImageButton>(R.id.ivCheckYuanJuZhengZhu).click {
            handleSwitchClick(
                findViewById(R.id.ivCheckYuanJuZhengZhu),
                switchData?.basicYuanJuZz
            ) {
                switchData?.basicYuanJuZz = it
            }
        }

        findViewById<QMUIAlphaImageButton>(R.id.ivCheckGuJiBook).click {
            handleSwitchClick(
                findViewById(R.id.ivCheckGuJiBook),
                switchData?.basicGuJi
            ) {
                switchData?.basicGuJi = it
            }
        }
    }

    /**
     * The selection is flipped first, and both the request value and the stored switch come from
     * the new state: going from unselected to selected gives "1" and userRuleSwitch 1.
     */
    private fun handleSwitchClick(
        imageView: ImageView,
        model: RulesSwitchModel?,
        onSwitchChanged: (RulesSwitchModel) -> Unit
    ) {
        // A null entry means no settings are loaded yet, so the button is left as it is and
        // nothing is sent.
        if (model == null) {
            Toast.makeText(this, "未获取到基础排盘设置数据", Toast.LENGTH_SHORT).show()
            return
        }

        imageView.isSelected = !imageView.isSelected

        val seting = if (imageView.isSelected) "1" else "0"
        model.userRuleSwitch = if (imageView.isSelected) 1 else 0
        onSwitchChanged(model)
        // The entry's id goes to the server as userSetingId, the same field that row taps fill
        // from getRuleId.
        updateUserSetting(seting, model.id.toString())
    }

    /**
     * A failed reset leaves the screen unchanged. A successful one reloads quietly, and the
     * success toast appears as soon as that reload starts, before it completes.
     */
    private fun resetSettings() {
        showPersistentLoading("正在重置")
        val request = HttpClient.postForm("api/paiPan/resetUserSeting")
        request.add("userId", UserSession.instance.userId)
        request.add("ruleType", RuleType.TYPE_CS_MIDDLE_SET.value)
        request.asClass(CommonNetResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe(
                { resp ->
                    dismissLoading()
                    if (resp.code == 200) {
                        loadSettings(usePersistentLoading = false)
                        Toast.makeText(this, "重置成功", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, "重置失败:" + resp.msg, Toast.LENGTH_SHORT).show()
                    }
                },
                { error ->
                    dismissLoading()
                    Toast.makeText(
                        this,
                        error.message ?: "重置基础排盘设置失败",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            )
    }

    /**
     * Uses the same label set as applySwitchStates, and the two must be changed together. It
     * returns "" when there is no data or the label has no rule (日期, 天干, 地支), which the row tap
     * handler treats as "send nothing".
     */
    private fun getRuleId(dateValue: String): String {
        val data = switchData ?: return ""
        return when (dateValue) {
            "主星" -> data.basicZhuXing.id.toString()
            "副星" -> data.basicFuXing.id.toString()
            "星运" -> data.basicXingYun.id.toString()
            "空亡" -> data.basicKongWang.id.toString()
            "神煞" -> data.basicShenSha.id.toString()
            "纳音" -> data.basicNaYin.id.toString()
            "自坐" -> data.basicZiZuo.id.toString()
            "藏干" -> data.basicCangGan.id.toString()
            else -> ""
        }
    }

    companion object {
        /**
         * No extras are passed, so the screen builds everything from the server once it starts.
         */
        fun start(mContext: Context) {
            val intent = Intent(mContext, SetCSMiddleActivity::class.java)
            mContext.startActivity(intent)
        }
    }
}
