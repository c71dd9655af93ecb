/*
 * Shows the user's 神煞 干支 rule entries from the RulesSwitchShenShaModel passed in the intent, lets
 * each entry's value be edited, and saves the whole list. The static start checks login and passes
 * the model under "key_model". init reads the model back, sets the title and derives ganZhiType
 * from that title, then fills the list. Tapping an entry's textView2 opens an option dialog that
 * writes the choice into that entry. The Done button asks for confirmation, then posts event
 * 100028 and submits the adapter's full list as JSON, closing the screen on success or error.
 */
package com.cynovik.wxbz.activity

import io.reactivex.rxjava3.functions.Consumer as ResponseCallback
import rxhttp.wrapper.param.RxHttp as ApiClient
import org.greenrobot.eventbus.EventBus as EventBusProvider
import org.jetbrains.anko.internals.AnkoInternals as ActivityLauncher
import common.rx.lifecycle.AutoDispose as LifecycleBinder
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.lastClickTime
import common.core.base.adapter.ShenShaGanZhiAdapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.widget.Checkable
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.CommonTipsDialog
import com.cynovik.wxbz.dialog.SetShenShaGanZhiOptionDialog
import com.cynovik.wxbz.entity.CommonNetResp
import com.cynovik.wxbz.entity.ListItemDecoration
import com.cynovik.wxbz.entity.RulesSwitchShenShaModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import kotlinx.android.synthetic.main.activity_set_ss_gz1_list.*

@SuppressLint("SetTextI18n")
open class SetSheShaGanZhi1ListActivity : AdActivity() {

    // Set in init only after the null check; initRecyclerView and updateUserSetting read it.
    private var model: RulesSwitchShenShaModel? = null
    private lateinit var mAdapterShenSha: ShenShaGanZhiAdapter
    // 1 for 干, 2 for 支, 3 for 干支, otherwise pillarType; showOptionDialog refuses to edit while
    // this is zero or below.
    private var ganZhiType: Int = -1

    /** The option kind for a title without "对" (-1: none; SetSheShaGanZhi2ListActivity's 干支一柱 rules offer the sixty 干支). */
    protected open val pillarType: Int = -1

    companion object {
        fun start(context: Context, model: RulesSwitchShenShaModel) {
            // A user who is not logged in gets the login screen instead, and no model is passed
            // on.
            if (UserSession.getInstance().isLogin()) {
                ActivityLauncher.internalStartActivity(
                    context,
                    SetSheShaGanZhi1ListActivity::class.java,
                    arrayOf("key_model" to model),
                )
            } else {
                LoginIndexActivity.start(context, false)
            }
        }

    }


    override fun getLayoutResId(): Int = R.layout.activity_set_ss_gz1_list

    override fun init() {

        // 设置标题栏
        topBar.setTitle("神煞设置")
        val btnBack = topBar.addLeftBackImageButton()
        btnBack.setOnClickListener {
            // 400ms 内的重复点击不处理
            val currentTimeMillis = System.currentTimeMillis()
            // The last accepted tap time is stored on the view itself; a tap 400 ms or less after
            // it is ignored, while Checkable views skip this check.
            if (currentTimeMillis - btnBack.lastClickTime > 400L || btnBack is Checkable) {
                btnBack.lastClickTime = currentTimeMillis
                finish()
            }
        }

        //获取参数
        val model = intent?.getSerializableExtra("key_model") as? RulesSwitchShenShaModel
        // A missing extra, or one of another type, makes the safe cast yield null; return stops
        // init before the title and list are set up.
        if (model ==null ) {
            Toast.makeText(this,"未获取到神煞干支设置数据",Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        this.model = model

        // 添加右侧文字按钮
        val btnDone = topBar.addRightTextButton("完成", R.id.btnDone)
        btnDone.setTextColor(Color.WHITE) // 设置字体颜色
        btnDone.setOnClickListener {
            // 400ms 内的重复点击不处理
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - btnDone.lastClickTime > 400L || btnDone is Checkable) {
                btnDone.lastClickTime = currentTimeMillis
                showModifyTipsDialog()
            }
        }

        //设置标题
        val title = model.userRuleTypeText ?: ""
        topBar.setTitle(title)
        // For example, "年对干" splits into ["年", "干"], and index 1 gives "干", so the type is 1. A
        // title with no "对" has no index 1, so it falls back to "" and then to pillarType.
        val tarArray = title.split("对")
        val type = tarArray.getOrNull(1) ?: ""
        ganZhiType = when(type) {
            "干" -> 1
            "支" -> 2
            "干支" -> 3
            else -> pillarType
        }

        // Must run after model is assigned, because the list data comes from it.
        initRecyclerView()
    }

    private fun initRecyclerView() {
        mAdapterShenSha = ShenShaGanZhiAdapter()
        rvShenSha.layoutManager = LinearLayoutManager(mContext)
        rvShenSha.addItemDecoration(ListItemDecoration(mContext))
        rvShenSha.adapter = mAdapterShenSha

        // 子View点击事件
        mAdapterShenSha.addChildClickViewIds(R.id.textView2)
        // position indexes the adapter's list and is passed on unchanged to showOptionDialog.
        mAdapterShenSha.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.textView2) {
                showOptionDialog(position)
            }
        }

        // 填充数据
        val data = model?.userResultDataList ?: arrayListOf()
        mAdapterShenSha.setList(data)
    }

    private fun showModifyTipsDialog() {
        CommonTipsDialog.showDialog(
            mContext,
            "修改提醒",
            getString(R.string.text_shen_sha_modify_tips),
            iconRes = R.drawable.about_update_select,
            rightText = "确认修改",
            rightTextColor = R.color.wx_robot_color_525252,
            listener = object : CommonTipsDialog.TipListener {
                override fun doRightEvent(dialog: CommonTipsDialog) {
                    // The event carries the model, and the request then sends the adapter's
                    // current list. The screen closes once the response or an error arrives.
                    EventBusProvider.getDefault().post(EventBusBean(100028, model))
                    updateUserSetting()
                }
            },
            rightBgRes = R.drawable.round_btn_red_bg
        )
    }

    private fun updateUserSetting() {
        val gson = Gson()
        // The adapter's data holds the same item objects that showOptionDialog edits, so the JSON
        // carries every change made on this screen.
        val d = mAdapterShenSha.data
        val json = gson.toJson(d)
        Log.d("testXX", "updateUserSettingShenSha1: " + json)
        val request = ApiClient.postForm("api/paiPan/updateUserSetingShenSha")
        request.add("userId", UserSession.getInstance().getUserId())
        request.add("setingShenShaId", model?.id)
        // Only the setting named by setingShenShaId is updated, with the userResultData key and
        // the serialized list as its value.
        request.add("updateValueKey", "userResultData")
        request.add("userRuleValue", json)
        // The subscription is bound to this activity's destroy through LifecycleBinder.
        request.asClass(CommonNetResp::class.java)
            .to(LifecycleBinder.autoDisposeOnDestroy(this))
            .subscribe(ResponseCallback<CommonNetResp> {
                dismissLoading()
                finish()
            }, ResponseCallback<Throwable> {
                dismissLoading()
                finish()
            })
    }

    private fun showOptionDialog(position: Int) {
        // Stops editing when init found no usable type for the title.
        if (ganZhiType <= 0) {
            Toast.makeText(this,"数据获取错误，无法修改",Toast.LENGTH_SHORT).show()
            return
        }

        val item = mAdapterShenSha.getItem(position)
        val text = item.value2

        val listener = object : SetShenShaGanZhiOptionDialog.TipListener {
            override fun doRightEvent(dialog: SetShenShaGanZhiOptionDialog, selectedValues: String, splitChar: String) {
                // Changes the item in place, and setData then refreshes that row at the same
                // position.
                item.value2 = selectedValues
                mAdapterShenSha.setData(position, item)

            }
        }

        // The dialog receives the type that decides its options, together with the entry's current
        // value.
        SetShenShaGanZhiOptionDialog(mContext,ganZhiType,text,listener).show()

    }

}
