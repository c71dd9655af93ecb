/*
 * Shows a web page in a WebView, and only VIP users can reach it through start. The page address
 * comes from a dictionary-code lookup chosen by the numeric "type" extra. start either launches
 * the activity with that type or sends non-VIP users to VipCenterActivity. init sets up the top
 * bar, the throttled back button and the WebView, then calls loadDictCode, which shows the loading
 * indicator. The indicator is dismissed when a page finishes loading or when the lookup fails.
 * Back presses walk the WebView history before leaving, and pause/resume are passed on to the
 * WebView.
 */
package com.cynovik.wxbz.activity

import ULPCZu11bULPCZua2cu11b.DKD8tu136DKD8tua2cu136.Bie5hu10cBie5hu186u10c.SemB7u11aSemB7u474u11a_2
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Checkable
import android.widget.Toast
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import core.framework.base.user.UserSession
import com.qmuiteam.qmui.widget.H9SjYĘH9SjYǪĘ
import com.qmuiteam.qmui.widget.`sectWĒsectWူĒ`
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.DictCodeBean
import com.cynovik.wxbz.loginAndVip.ui.VipCenterActivity
import kotlinx.android.synthetic.main.activity_web.*
import w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a_2

/**
 * 二十八星宿
 * 易经六十四卦
 */
class WebActivity:AdActivity(){
    companion object{
        /**
         * @param type 0 二十八星座；1 易经六十四
         */
        fun start(context:Context,type:Int) {
            // Only the "type" extra is passed here, and non-VIP users go to the VIP center instead
            // of this screen.
            if(UserSession.getInstance().isVip()){
                context.startActivity(Intent(context,WebActivity::class.java).apply {
                    this.putExtra("type",type)
                })
            }else{
                VipCenterActivity.start(context)
            }

        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_web
    }

    /**
     * Read from the intent in init before loadDictCode runs, so it selects both the top-bar title
     * and the dictionary type.
     */
    private var type:Int = 0

    private var title:String = ""



    /**
     * Back first steps through pages visited inside the WebView; the activity's normal back
     * handling runs only when there is no history left.
     */
    override fun doOnBackPressed() {
        if(webView.canGoBack()){
            webView.goBack()
        }else{
            super.doOnBackPressed()
        }
    }

    private fun loadDictCode(){
        showLoading()
        // The dictionary type sent with the lookup follows type: 1 gives "yi_jing_64", 0 gives
        // "constellation_28", and any other value gives "ba_zi_pai_pan_bao".
        SemB7u11aSemB7u474u11a_2.fwXqhğfwXqhŽğ("api/sysDictionary/apiGetDictCode")
                .JhNDFĦJhNDFξĦ("type",if(type==1){
                    "yi_jing_64"
                }else if(type==0){
                    "constellation_28"
                }else{
                    "ba_zi_pai_pan_bao"
                })
                .jQGEMXąjQGEMXதą(DictCodeBean::class.java)
                .`IXCeWĕIXCeWֺĕ`(w0A0kou10aw0A0kouc99u10a_2.QxOSh2ćQxOSh2ࠔć(this))
                .pFUaw8ĄpFUaw8നĄ({
                    // This counts as success only when code is 200 and dictCode is non-empty; the
                    // loading indicator then stays up until onPageFinished dismisses it.
                    if(it.code == 200 && it.`object`.dictCode.isNotEmpty()){
                        webView.loadUrl(it.`object`.dictCode)
                    }else{
                        dismissLoading()
                        Toast.makeText(this,"未获取到数据，"+it.msg,Toast.LENGTH_SHORT).show()
                    }
                },{
                    // On failure the loading indicator is hidden and the user is asked to exit and
                    // retry, and the WebView stays blank.
                    dismissLoading()
                    Toast.makeText(this,"未获取到数据，请退出重试",Toast.LENGTH_SHORT).show()
                })
    }


    override fun init() {
        type = intent.getIntExtra("type",0)
        title = intent.getStringExtra("title") ?: ""

        val backButton = topBar.`sectWĒsectWူĒ`(R.drawable.back_icon_gray, R.id.backBtn)
        //400毫秒内的重复点击不响应
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Example: with the last accepted tap at 1000 ms, a tap at 1300 ms gives 300, which is
            // not over 400, so it is ignored; a tap at 1500 ms closes the screen. A Checkable
            // button passes whatever the timing.
            if(currentTimeMillis - backButton.getLastClickTime() > 400L || backButton is Checkable){
                backButton.setLastClickTime(currentTimeMillis)
                finish()
            }
        }

        // These settings let the remote page run scripts and fit itself to the screen;
        // LOAD_NO_CACHE makes every load come from the network.
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        //自适应
        webView.settings.loadWithOverviewMode = true
        webView.settings.loadsImagesAutomatically = true//显示图片
        webView.settings.defaultTextEncodingName = "utf-8"//设置字符编码
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        //不适用缓存，只从网络获取数据.
        when(type){
            1->{
                topBar.H9SjYĘH9SjYǪĘ("易经六十四卦").setTextColor(Color.WHITE)
            }
            0->{
                topBar.H9SjYĘH9SjYǪĘ("二十八星宿").setTextColor(Color.WHITE)
            }
            else->{
                topBar.H9SjYĘH9SjYǪĘ(title)
            }
        }


        webView.webViewClient = object :WebViewClient(){
            override fun onPageFinished(view: WebView, url: String) {
                // Ends the loading shown by loadDictCode, and also fires after later in-page
                // navigation.
                dismissLoading()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Every link loads in this same WebView rather than another app, so it joins the
                // history that doOnBackPressed walks.
                view.loadUrl(url)
                return true
            }
        }

        // Runs after the WebViewClient is set, so onPageFinished is in place to dismiss the
        // loading indicator.
        loadDictCode()
    }

    override fun onPause() {
        super.onPause()
        // Keeps the WebView's pause and resume in step with the activity lifecycle.
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }
}
