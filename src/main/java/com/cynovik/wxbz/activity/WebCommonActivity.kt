/*
 * Shows a URL in a ProgressWebView inside an ad-capable activity. start packs the title, URL and
 * top-bar flag into intent extras, and init reads them back. init then picks the top bar or a
 * spacer, sets up the WebView for JavaScript, registers a WebAppInterface as "AndroidJs" and loads
 * the page. Back presses walk the WebView history first. An EventBus subscriber passes Base64
 * images to shareImg, which asks for storage permission, saves a PNG and shares its path.
 */
package com.cynovik.wxbz.activity

import android.Manifest
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Checkable

import androidx.lifecycle.lifecycleScope

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.entity.WebAppInterface
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.view.ProgressWebView

import app.module.media.picker.utils.permission.PermissionHelper
import common.account.base.util.ApiConfig
import core.framework.base.user.UserSession
import app.bazi.common.util.ButtonStyler as BaziHelper
import app.main.module.util.BitmapUtils as BitmapSaver
import common.lib.base.utils.ImageShareHelper
import app.common.base.ResourceLookup.click.lastClickTime

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 通用的网页打开界面
 *
 * */
class WebCommonActivity : AdActivity() {

    /**
     * Assigned in init before the page loads; reading it earlier throws because it is lateinit.
     */
    lateinit var mWebAppInterface: WebAppInterface

    companion object {
        /**
         * 启动WebCommon
         * @param context 上下文
         * @param title 标题
         * @param url 打开的网址
         * @param isShowTopBar 是否显示标题
         * */
        fun start(
            context: Context,
            title: String,
            url: String,
            isShowTopBar: Boolean = true
        ) {
            context.let {
                // These keys must match the strings init reads, including "key_is_show_top_bae";
                // if one side changes alone, init falls back to its defaults or finishes for lack
                // of a URL.
                context.startActivity<WebCommonActivity>(
                    "title" to title,
                    "key_url" to url,
                    "key_is_show_top_bae" to isShowTopBar
                )
            }
        }

        fun openLibrary(context: Context) {
            // The user JSON and theme colour go through encodeUrl before being placed in the query
            // after "#/" on SERVICE_URL.
            val userJsonStr = UserSession.getInstance().getUserJson()
            val userInfoParam = BaziHelper.encodeUrl(userJsonStr)
            val colorHex = BaziHelper.encodeUrl(BaziHelper.getColorHex(context, R.color.color_theme))

            val url: String = ApiConfig.SERVICE_URL +
                    "#/?userInfo=${userInfoParam}&PrimaryColor=${colorHex}"
            // Opens with the top bar hidden, so init shows the spacer view instead.
            WebCommonActivity.start(context, "书库", url,false)
            Log.d("testXX", "Url:$url")
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_common_web
    }

    override fun doOnBackPressed() {
        // Webview 返回
        val webview = findViewById<ProgressWebView>(R.id.webView)
        // Each press steps one page back; the screen only closes once the WebView has no earlier
        // page.
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            super.doOnBackPressed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun doEvent(event: EventBusBean) {
        // Other tags, and a non-string object1, are ignored.
        when (event.tag) {
            // 分享图片事件，object1 为 Base64 图片
            100035 -> {
                if (event.`object1` is String) {
                    val base64Img = event.`object1` as String
                    shareImg(base64Img)
                }
            }
            else -> {}
        }
    }
    fun shareImg(base64Img: String) {
        // When permission is refused, noPermission does nothing, so the image is neither saved nor
        // shared.
        PermissionHelper.requestPermissions(
            mActivity,
            "需要存储权限，用于保存分享图片",
            object : PermissionHelper.PermissionCallback {
                override fun havePermission() {
                    // Tied to the activity lifecycle, so the work is cancelled if the activity is
                    // destroyed first.
                    this@WebCommonActivity.lifecycleScope.launch {
                        // 解码Base64
                        val bitmap = BitmapSaver.base64ToBitmap(base64Img)
                        // An undecodable string gives null; the loading indicator is dismissed and
                        // nothing is shared.
                        if (bitmap == null) {
                            dismissLoading()
                            return@launch
                        }

                        // 保存
                        val imagePath = BitmapSaver.savePng(mContext, bitmap)

                        // The share starts on the main thread only after savePng has returned the
                        // path.
                        withContext(Dispatchers.Main) {
                            dismissLoading()
                            ImageShareHelper.shareImage(mContext, imagePath)
                        }
                    }
                }
                override fun noPermission() {
                }
            },
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
        )
    }

    public override fun init() {
        val url = intent.getStringExtra("key_url")
        // A null or empty extra both close the activity at once.
        if(url.isNullOrEmpty()){
            finish()
            return
        }
        // 默认显示标题 true/false
        if(intent.getBooleanExtra("key_is_show_top_bae",true)){
            // The flag defaults to true when absent; the spacer is hidden whenever the bar shows
            // and shown when it is hidden.
            findViewById<QMUITopBarLayout>(R.id.topBar).visibility = View.VISIBLE
            findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(intent.getStringExtra("title"))
            findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().apply {
                setOnClickListener {
                    // Example: a tap 300 ms after the stored time is ignored; one at 500 ms
                    // finishes and stores its time. Checkable views skip the window, and
                    // lastClickTime is held outside this activity.
                    val currentTimeMillis = System.currentTimeMillis()
                    // 400毫秒内的重复点击不处理
                    if (currentTimeMillis - lastClickTime > 400L || this is Checkable) {
                        lastClickTime = currentTimeMillis
                        finish()
                    }
                }
            }
            findViewById<View>(R.id.viewTopSpace).visibility = View.GONE
        } else {
            findViewById<QMUITopBarLayout>(R.id.topBar).visibility = View.GONE
            findViewById<View>(R.id.viewTopSpace).visibility = View.VISIBLE
        }

        val webview = findViewById<ProgressWebView>(R.id.webView)

        webview.settings.javaScriptEnabled = true // 启用js交互
        webview.settings.defaultTextEncodingName = "UTF-8"
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        // Wide viewport with overview mode scales pages to the screen width.
        webview.settings.useWideViewPort = true
        webview.settings.loadWithOverviewMode = true
        webview.settings.allowFileAccess = true

        // 设置为可点击状态
        webview.isClickable = true
        webview.isFocusable = true
        webview.isFocusableInTouchMode = true
        webview.requestFocus(View.FOCUS_DOWN)
        webview.isEnabled = true
        // 阻止父布局拦截触摸事件
        webview.setOnTouchListener { view, _ ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            // Returning false leaves the touch to the WebView; the listener only stops parents
            // from taking the gesture.
            false
        }
        // Registered before loadUrl so page scripts find "AndroidJs" from the start.
        mWebAppInterface = WebAppInterface(mContext)
        webview.addJavascriptInterface(
            mWebAppInterface,
            "AndroidJs"
        ) // AndroidJs为 js/html中自定义的一个全局变量

        webview.loadUrl(url)
    }
}
