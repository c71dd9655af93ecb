package com.cynovik.wxbz.activity

import android.content.Context
import android.graphics.Color
import android.widget.Checkable
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.base.ResourceLookup.click.lastClickTime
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
import common.core.base.adapter.ShenShaGanZhiAdapter
import core.framework.base.user.UserSession
import kotlinx.android.synthetic.main.activity_set_ss_gz1_list.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 神煞干支设置 for a "干支一柱" rule: each row's value is a set of whole pillars (two-character 干支
 * out of the sixty), picked in the 干支 option dialog. Same page and flow as
 * [SetSheShaGanZhi1ListActivity], which serves the "X对Y" rules.
 */
class SetSheShaGanZhi2ListActivity : AdActivity() {

    companion object {
        fun start(context: Context, model: RulesSwitchShenShaModel) {
            if (UserSession.getInstance().isLogin()) {
                context.startActivity<SetSheShaGanZhi2ListActivity>("key_model" to model)
            } else {
                LoginIndexActivity.start(context)
            }
        }
    }

    private var model: RulesSwitchShenShaModel? = null
    private lateinit var mAdapterShenSha: ShenShaGanZhiAdapter

    override fun getLayoutResId(): Int = R.layout.activity_set_ss_gz1_list

    override fun init() {
        topBar.setTitle("神煞设置")
        val btnBack = topBar.addLeftBackImageButton()
        btnBack.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - btnBack.lastClickTime > 400L || btnBack is Checkable) {
                btnBack.lastClickTime = now
                finish()
            }
        }

        val model = intent?.getSerializableExtra("key_model") as? RulesSwitchShenShaModel
        if (model == null) {
            Toast.makeText(this, "未获取到神煞干支设置数据", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        this.model = model
        topBar.setTitle(model.userRuleTypeText)

        val btnDone = topBar.addRightTextButton("完成", R.id.btnDone)
        btnDone.setTextColor(Color.WHITE)
        btnDone.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - btnDone.lastClickTime > 400L || btnDone is Checkable) {
                btnDone.lastClickTime = now
                showModifyTipsDialog()
            }
        }

        mAdapterShenSha = ShenShaGanZhiAdapter()
        rvShenSha.layoutManager = LinearLayoutManager(mContext)
        rvShenSha.addItemDecoration(ListItemDecoration(mContext))
        rvShenSha.adapter = mAdapterShenSha
        mAdapterShenSha.addChildClickViewIds(R.id.textView2)
        mAdapterShenSha.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.textView2) {
                showOptionDialog(position)
            }
        }
        mAdapterShenSha.setList(model.userResultDataList)
    }

    private fun showOptionDialog(position: Int) {
        val item = mAdapterShenSha.getItem(position)
        // Type 3 offers the sixty 干支 pairs, the pillars a 干支一柱 rule is made of.
        SetShenShaGanZhiOptionDialog(mContext, 3, item.value2, object : SetShenShaGanZhiOptionDialog.TipListener {
            override fun doRightEvent(dialog: SetShenShaGanZhiOptionDialog, selectedValues: String, splitChar: String) {
                item.value2 = selectedValues
                mAdapterShenSha.setData(position, item)
            }
        }).show()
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
                    // The detail page replaces its row with this model (tag 100028).
                    EventBus.getDefault().post(EventBusBean(100028, model))
                    updateUserSetting()
                    finish()
                }
            },
            rightBgRes = R.drawable.round_btn_red_bg
        )
    }

    private fun updateUserSetting() {
        RxHttp.postForm("api/paiPan/updateUserSetingShenSha")
            .add("userId", UserSession.getInstance().getUserId())
            .add("setingShenShaId", model?.id)
            .add("updateValueKey", "userResultData")
            .add("userRuleValue", Gson().toJson(mAdapterShenSha.data))
            .asClass(CommonNetResp::class.java)
            // Not bound to this page's lifecycle: the page closes as soon as the request is sent.
            .subscribe({}, {})
    }
}
