/*
 * Shows one of several policy or agreement pages in a WebView, chosen by an integer "type" extra.
 * Types 0 and 3 ask the server for a page URL with a form POST. If the request fails or the
 * response code is not 200, they load a bundled asset instead. Other types load bundled assets
 * directly. When a page finishes loading, device and app details are pushed into its scripts; for
 * type 0 this happens only after the fallback page, so `loadFailed` links the request callbacks to
 * the page-finished listener. Back navigation walks the WebView history before leaving the
 * activity.
 */
package com.cynovik.wxbz.activity

import android.content.Context
import android.os.Build
import android.view.KeyEvent
import rxhttp.wrapper.parse.SimpleParser as ApiCall
import rxhttp.wrapper.param.RxHttp as HttpClient
import common.rx.lifecycle.AutoDispose as AutoDisposeUtils
import common.account.base.util.ApiConfig
import com.cynovik.wxbz.R
import com.cynovik.wxbz.base.BaseActivity
import com.cynovik.wxbz.loginAndVip.model.ChannelIdConfig
import com.cynovik.wxbz.loginAndVip.model.PolicyInfoModel
import com.cynovik.wxbz.util.FuncSwitchUtils
import kotlinx.android.synthetic.main.activity_privacy.*
import io.reactivex.rxjava3.functions.Consumer
import org.jetbrains.anko.internals.AnkoInternals as ActivityStarter

class PrivacyActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?, type: Int) {
            // A null context returns without starting anything; `type` travels as the "type" extra
            // that `init` reads.
            if (context == null) {
                return
            }
            ActivityStarter.internalStartActivity(context, PrivacyActivity::class.java, arrayOf("type" to type))
        }
    }

    /**
     * Set from the intent in `init`; it decides the title, the page source, the request endpoint
     * and the fallback asset.
     */
    var pageType = 0
    /**
     * Set to true before `loadFallbackPage` in both failure paths, so it is already true when the
     * fallback page finishes. Nothing resets it.
     */
    var loadFailed = false

    override fun getLayoutResId(): Int {
        return R.layout.activity_privacy
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener {
            doOnBackPressed()
        }

        // A missing extra gives 0, the branch that requests the privacy policy.
        pageType = intent.getIntExtra("type", 0)

        webView.settings.defaultTextEncodingName = "UTF-8"
        // The privacy page only needs the device details when the local fallback page was loaded
        webView.setOnPageFinishedListener {
            when (pageType) {
                0 -> if (loadFailed) injectPageInfo()
                else -> injectPageInfo()
            }
        }
        // On key down of the hardware back key, the WebView steps back in its history and consumes
        // the event. Otherwise it returns false and the activity handles the key.
        webView.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack()
                    return@setOnKeyListener true
                }
            }
            false
        }

        // Any value with no branch of its own, such as 1, falls to `else` and shows the user
        // agreement.
        when (pageType) {
            0 -> {
                topBar.setTitle("隐私政策")
                requestPolicyInfo()
            }
            2 -> {
                topBar.setTitle("购买须知")
                webView.loadUrl("file:///android_asset/vip.html")
            }
            3 -> {
                topBar.setTitle("第三方信息共享清单")
                requestPolicyInfo()
            }
            4 -> {
                topBar.setTitle("用户资料信息")
                webView.loadUrl("file:///android_asset/policy_user_info.html")
            }
            5 -> {
                topBar.setTitle("用户身份信息")
                webView.loadUrl("file:///android_asset/policy_user_id_card_info.html")
            }
            6 -> {
                topBar.setTitle("用户服务内容信息")
                webView.loadUrl("file:///android_asset/policy_user_service_info.html")
            }
            7 -> {
                topBar.setTitle("设备信息")
                webView.loadUrl("file:///android_asset/policy_user_device_info.html")
            }
            else -> {
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }

    // Passes device and app details to the script of the loaded page
    fun injectPageInfo() {
        // Each script call ignores its result. The called functions must be defined by the loaded
        // page.
        webView.evaluateJavascript("setOSVersion('${Build.VERSION.RELEASE}')") {}
        webView.evaluateJavascript("setAppVersion('1.3.1.0')") {}
        webView.evaluateJavascript("setPhoneModel('${Build.MODEL}')") {}
        webView.evaluateJavascript("setPhoneBrand('${Build.BRAND}')") {}
        webView.evaluateJavascript("setSDKVersion('${Build.VERSION.SDK_INT}')") {}
        webView.evaluateJavascript("setCompany('${getString(R.string.company)}')") {}
        webView.evaluateJavascript("textModify('${getString(R.string.app_name)}')") {}
        webView.evaluateJavascript("setVipContent('${getVipContent()}')") {}
        // The extra contact line is sent only when the channel resource equals this value.
        if ("xiaomi" == getString(R.string.cur_channel)) {
            webView.evaluateJavascript("setQQ('或者添加QQ：1234567890与我们取得联系。')") {}
        }
    }

    fun getVipContent(): String {
        return FuncSwitchUtils.getEquityDescription()
    }

    fun requestPolicyInfo() {
        // The loading dialog blocks the page until one of the two consumers dismisses it.
        showPersistentLoading("加载中...")
        // Type 3 asks the SDK-info endpoint; every other caller, in practice type 0, asks the
        // policy endpoint.
        val request = if (pageType == 3) HttpClient.postForm("api/getPrivateSdkInfo") else
            HttpClient.postForm("api/getPolicyInfo")
        request.add("umengid", "com.cynovik.wxbz")
        request.add("channelId", ChannelIdConfig.getValue())
        // The response is parsed into `PolicyInfoModel`, and the subscription is disposed when the
        // activity is destroyed.
        request.asParser(
            object : ApiCall<PolicyInfoModel>() {

            }
        ).to(AutoDisposeUtils.autoDisposeOnDestroy(this))
            .subscribe(
                Consumer { policyInfo ->
                    dismissLoading()
                    println("onNext: $policyInfo")
                    if (policyInfo.code == 200) {
                        // The URL is `baseUrl` followed directly by `pageUrl`, with no separator
                        // added.
                        webView.loadUrl(ApiConfig.baseUrl + policyInfo.obj.pageUrl)
                    } else {
                        // A non-200 code is handled the same way as a network error.
                        loadFailed = true
                        loadFallbackPage()
                    }

                },
                Consumer { throwable ->
                    dismissLoading()
                    loadFailed = true
                    throwable.printStackTrace()
                    println("onError: $Unit")
                    loadFallbackPage()
                }
            )
    }

    fun loadFallbackPage() {
        // The fallback asset depends on the same type check as the endpoint.
        if (pageType == 3) {
            webView.loadUrl("file:///android_asset/  .html")
        } else {
            webView.loadUrl("file:///android_asset/privacy_policy.html")
        }
    }

    /**
     * Both the top-bar button and system back step back through WebView history first. The
     * activity's own back handling runs only when no history is left.
     */
    override fun doOnBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.doOnBackPressed()
        }
    }
}
