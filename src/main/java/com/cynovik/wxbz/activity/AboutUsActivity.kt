/*
 * Builds an about screen with a debounced back button, a version label, customer-service QQ text,
 * a list of privacy entries and an official link fetched from a dictionary endpoint. init fills
 * the views, then builds the list and only after that starts the request. The link row is hidden
 * on any failure, and the copy button copies whatever text the link view holds at click time.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.cynovik.wxbz.App
import com.cynovik.wxbz.BuildConfig
import com.cynovik.wxbz.R
import com.cynovik.wxbz.base.BaseActivity
import com.cynovik.wxbz.entity.DictCodeBean
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import kotlinx.android.synthetic.main.activity_about_us.*
import rxhttp.wrapper.param.RxHttp as HttpClient
import com.rxjava.rxlife.RxLife
import common.account.base.util.CustomerServiceConfig
import app.common.base.ResourceLookup.click.lastClickTime
import lib.base.core.adapter.FuncListAdapter

class AboutUsActivity : BaseActivity() {

    lateinit var mAdapter: FuncListAdapter

    fun getVersionSuffix(): String {
        return if (BuildConfig.BUILD_TYPE == "release") "" else "-CS"
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.setTitle("关于我们")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // A checkable view passes the check regardless of timing.
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 400 ms
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                // The time is stored only for accepted clicks, so a burst of taps is measured from
                // the last accepted one.
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }
        tv_app_version.text = "V1.3.1.0" + getVersionSuffix();
        //更新客服QQ
        if (CustomerServiceConfig.qqLoaded) {
            // Both QQ views are shown only once the config reports the number loaded; otherwise
            // both are hidden.
            tv_customer_service.visibility = View.VISIBLE;
            tv_service_des.visibility = View.VISIBLE;
            tv_customer_service.text = "客服QQ: " + CustomerServiceConfig.qqNumber;
            tv_service_des.text =
                    "客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！";
        } else {
            tv_customer_service.visibility = View.GONE;
            tv_service_des.visibility = View.GONE;
        }
        initFuncList()
        loadOfficialUrl()
    }

    fun loadOfficialUrl() {
        // Each of the three outcomes below dismisses this loading state.
        showPersistentLoading("加载中")
        val request = HttpClient.postForm("api/sysDictionary/apiGetDictCode")
        request.add("type","ba_zi_pai_pan_bao")
        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle.
        request.asClass(DictCodeBean::class.java).to(RxLife.toMain(this)).subscribe({ t ->
            if (t.code == 200 && t.`object`.dictCode.isNotEmpty()){
                // Success needs both code 200 and a non-empty dictCode. The row then still depends
                // on the SWITCH_OFFICIAL switch, which defaults to visible.
                dismissLoading()
                tvOfficialUrl.text = t.`object`.dictCode
                viewOfficialLink.visibility = if (FuncSwitchUtils.isFuncEnabled(FuncEnum.SWITCH_OFFICIAL, defaultValue = true)) View.VISIBLE else View.GONE
            }else{
                dismissLoading()
                // A non-200 code or an empty dictCode hides the row, just like a request error.
                viewOfficialLink.visibility = View.GONE
            }
        }, {
            dismissLoading()
            viewOfficialLink.visibility = View.GONE
        })
    }

    fun initFuncList() {
        // The list shows menu_3 first. Clicks dispatch on the resource id, not the position, so
        // reordering this list keeps each entry's target.
        val data = arrayListOf(R.string.privacy_menu_3, R.string.privacy_menu_1, R.string.privacy_menu_2, R.string.privacy_menu_4)
        mAdapter = FuncListAdapter(data)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            when(mAdapter.getItem(position)){
                // Only privacy_menu_2 opens a different screen; the other three open
                // PrivacyActivity with 3, 0 and 1.
                R.string.privacy_menu_1 -> PrivacyActivity.start(mContext, 3)
                R.string.privacy_menu_2 -> UserInfoCollectActivity.start(mContext)
                R.string.privacy_menu_3 -> PrivacyActivity.start(mContext, 0)
                R.string.privacy_menu_4 -> PrivacyActivity.start(mContext, 1)
            }
        }
        rvAboutFunc.layoutManager = LinearLayoutManager(mContext)
        (rvAboutFunc.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rvAboutFunc.adapter = mAdapter
        val copyLinkButton = ivCopyLink
        copyLinkButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 400 ms
            if (currentTimeMillis - copyLinkButton.lastClickTime > 400L || copyLinkButton is Checkable) {
                copyLinkButton.lastClickTime = currentTimeMillis
                // Only a successful request sets tvOfficialUrl, so after a failure this copies the
                // layout's own text.
                App.getInstance().copyToClipboard(tvOfficialUrl.text.toString())
            }
        }
    }

    override fun getLayoutResId() = R.layout.activity_about_us
}
