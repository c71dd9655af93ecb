/*
 * Shows one 紫微斗数 record whose id arrives as the "key_id" long extra. init checks the id and sets
 * up the table list, then loadData asks for the record by session user and id. On a code-200
 * reply, the header texts, the six-row table built by fillTables and the grid view are filled, and
 * the scroll view is made visible. Other codes show a warning dialog, and failures show a toast.
 * The companion's launchActivity writes the same "key_id" extra that init reads.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.ZiWeiDouShuDetailModel
import com.cynovik.wxbz.entity.ZiWeiDouShuDetailResp
import com.cynovik.wxbz.entity.ZiWeiTableChildModel
import com.cynovik.wxbz.entity.ZiWeiTableParentModel
import com.cynovik.wxbz.view.ZiWeiDouShuGridView
import ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c.SemB7u11aSemB7u474u11a_2
import H9SjYu118H9SjYu1eau118.pFUaw8u104pFUaw8ud28u104.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a.TzBy6Eu100TzBy6Eua96u100
import w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a_2
import core.framework.base.user.UserSession
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.common.base.ResourceLookup.click.lastClickTime
import app.common.core.adapter.TableAdapter

class ZiWeiDouShuDetailActivity : AdActivity() {

    /**
     * Rows for the table adapter; cleared at the start of every fillTables call, so a new reply
     * replaces the old rows rather than appending to them.
     */
    private val parentModels = ArrayList<ZiWeiTableParentModel>()
    private lateinit var mAdapterTable: TableAdapter
    /**
     * -1 means no id was passed; init finishes the activity on that value, so later methods only
     * run with a real id.
     */
    private var userZiWeiId: Long = -1

    override fun getLayoutResId(): Int = R.layout.activity_zi_wei_dou_shu_detail

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("紫微斗数")
        val backButton = topBar.addLeftBackImageButton()
        // Ignore repeated clicks within 400 ms
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable button bypasses the time check, so every click on it finishes; otherwise
            // a click at 1000 ms after one at 800 ms is dropped, because 200 is not above 400.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        userZiWeiId = intent.getLongExtra("key_id", -1)
        // Returning here skips initRecyclerView, so mAdapterTable stays uninitialised on this
        // path.
        if (userZiWeiId == -1L) {
            Toast.makeText(this, "未获取到紫微斗数排盘数据", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Must run before loadData, since the reply handler calls fillTables, which uses the
        // lateinit mAdapterTable.
        initRecyclerView()
        loadData()
    }

    private fun initRecyclerView() {
        mAdapterTable = TableAdapter()
        findViewById<RecyclerView>(R.id.rvTable).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rvTable).adapter = mAdapterTable
    }

    @SuppressLint("SetTextI18n")
    private fun loadData() {
        // Both callbacks below call dismissLoading, so the indicator is closed whether the reply
        // arrives or the call fails.
        showPersistentLoading("正在加载")
        // The chain is given the endpoint path, the session userId and userZiWeiId,
        // ZiWeiDouShuDetailResp as the type to produce and a value built from this activity, then
        // a reply handler and an error handler.
        SemB7u11aSemB7u474u11a_2.`fwXqhğfwXqhŽğ`("api/ziwei/getZiWeiDataById")
            .`JhNDFĦJhNDFξĦ`("userId", UserSession.getInstance().userId)
            .`JhNDFĦJhNDFξĦ`("userZiWeiId", userZiWeiId)
            .`jQGEMXąjQGEMXதą`(ZiWeiDouShuDetailResp::class.java)
            .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.`QxOSh2ćQxOSh2ࠔć`(this))
            .`pFUaw8ĄpFUaw8നĄ`({ resp ->
                dismissLoading()
                // Only code 200 fills the screen; any other code leaves the scroll view's
                // visibility untouched and shows resp.msg in a warning dialog tied to the top bar.
                if (resp.code == 200) {
                    val data = resp.obj
                    val userZiWei = data.userZiWei
                    findViewById<TextView>(R.id.tvName).text = "姓名：${userZiWei.ziWeiName}"
                    findViewById<TextView>(R.id.tvSex).text = "性别：${BaziHelper.getGenderName(userZiWei.sex)}"
                    findViewById<TextView>(R.id.tvAge).text = "年龄：${userZiWei.age}"
                    fillTables(data)
                    findViewById<ZiWeiDouShuGridView>(R.id.viewZiWeiDouShu).setData(data.ziWeiMingZhu, data.ziWeiMingGongList)
                    // The content is revealed even when fillTables fell into its catch block and
                    // showed a toast instead of rows.
                    findViewById<NestedScrollView>(R.id.scrollView).visibility = View.VISIBLE
                } else {
                    showWarnDialog(findViewById<QMUITopBarLayout>(R.id.topBar), resp.msg)
                }
            }, { e ->
                dismissLoading()
                // The activity stays open here; the user has to leave and come back to retry.
                val toast = Toast.makeText(this, "未获取到数据，请退出重试", Toast.LENGTH_SHORT)
                toast.show()
            })
    }

    /**
     * Builds six table rows from obj.baZi in a fixed order, each row given a title, its cells and
     * a number from 1 to 6.
     */
    private fun fillTables(obj: ZiWeiDouShuDetailModel) {
        parentModels.clear()
        val tME = mutableListOf<ZiWeiTableChildModel>()
        val tSizhu = mutableListOf<ZiWeiTableChildModel>()
        val tShishen = mutableListOf<ZiWeiTableChildModel>()
        val tHgan = mutableListOf<ZiWeiTableChildModel>()
        val tCgan = mutableListOf<ZiWeiTableChildModel>()
        val tNayin = mutableListOf<ZiWeiTableChildModel>()
        try {
            // A single cell joining the formatted date with the lunar month and day in
            // parentheses.
            tME.add(ZiWeiTableChildModel("${obj.baZi.dateFormat} (农历${obj.baZi.nongLiMonth}${obj.baZi.nongLiDay})"))
            tSizhu.addAll(
                mutableListOf(
                    ZiWeiTableChildModel("年柱"),
                    ZiWeiTableChildModel("月柱"),
                    ZiWeiTableChildModel("日柱"),
                    ZiWeiTableChildModel("时柱")
                )
            )
            tShishen.addAll(
                mutableListOf(
                    ZiWeiTableChildModel(obj.baZi.tianGanYearRemark),
                    ZiWeiTableChildModel(obj.baZi.tianGanMonthRemark),
                    ZiWeiTableChildModel(obj.baZi.tianGanDayRemark),
                    ZiWeiTableChildModel(obj.baZi.tianGanHourRemark)
                )
            )
            // This row holds eight cells, the four tianGan values followed by the four diZhi
            // values, while the other pillar rows hold four.
            tHgan.addAll(
                mutableListOf(
                    ZiWeiTableChildModel(obj.baZi.tianGanYear),
                    ZiWeiTableChildModel(obj.baZi.tianGanMonth),
                    ZiWeiTableChildModel(obj.baZi.tianGanDay),
                    ZiWeiTableChildModel(obj.baZi.tianGanHour),
                    ZiWeiTableChildModel(obj.baZi.diZhiYear),
                    ZiWeiTableChildModel(obj.baZi.diZhiMonth),
                    ZiWeiTableChildModel(obj.baZi.diZhiDay),
                    ZiWeiTableChildModel(obj.baZi.diZhiHour)
                )
            )
            tCgan.addAll(
                mutableListOf(
                    ZiWeiTableChildModel(obj.baZi.cangGanYearWuXing),
                    ZiWeiTableChildModel(obj.baZi.cangGanMonthWuXing),
                    ZiWeiTableChildModel(obj.baZi.cangGanDayWuXing),
                    ZiWeiTableChildModel(obj.baZi.cangGanHourWuXing)
                )
            )
            tNayin.addAll(
                mutableListOf(
                    ZiWeiTableChildModel(obj.baZi.naYinYear),
                    ZiWeiTableChildModel(obj.baZi.naYinMonth),
                    ZiWeiTableChildModel(obj.baZi.naYinDay),
                    ZiWeiTableChildModel(obj.baZi.naYinHour)
                )
            )

            // sex 0 gives 乾造 as this row's title; any other value, 1 for example, gives 坤造.
            val sex = if (obj.userZiWei.sex == 0) "乾造" else "坤造"
            parentModels.add(ZiWeiTableParentModel("公历", tME, 1))
            parentModels.add(ZiWeiTableParentModel("四柱", tSizhu, 2))
            parentModels.add(ZiWeiTableParentModel("十神", tShishen, 3))
            parentModels.add(ZiWeiTableParentModel(sex, tHgan, 4))
            parentModels.add(ZiWeiTableParentModel("藏干", tCgan, 5))
            parentModels.add(ZiWeiTableParentModel("纳音", tNayin, 6))
            // With six rows this passes 5, the index of the 纳音 row.
            mAdapterTable.setLastPosition(parentModels.size - 1)
            mAdapterTable.setList(parentModels)
        } catch (e: Exception) {
            dismissLoading()
            parentModels.clear()
            Toast.makeText(this, "未获取到数据，请退出重试", Toast.LENGTH_SHORT).show()
        }
    }

    companion object Launcher {
        /**
         * The only extra is "key_id" mapped to id, the key init reads with getLongExtra; an id of
         * -1 makes the opened screen close at once.
         */
        fun launchActivity(context: Context, id: Long) {
            TzBy6Eu100TzBy6Eua96u100.`jQGEMXąjQGEMXதą`(
                context,
                ZiWeiDouShuDetailActivity::class.java,
                arrayOf<Pair<String, Any?>>("key_id" to id)
            )
        }
    }
}
