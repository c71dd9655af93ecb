/*
 * Hosts a web cashier page for an order in a WebView and hands payment off to the WeChat or Alipay
 * app. init reads the order URL and pay type that createIntent packed, sets up the WebView with a
 * JavaScript bridge, and routes each navigation by pay type. Starting a payment app sets
 * payLaunched. A later onResume, at least 600 ms after the pause, shows a dialog that sets
 * RESULT_OK and finishes. The bridge's loading dialog is hidden on page load, pause, destroy and
 * before that dialog.
 */
package com.cynovik.wxbz.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Checkable
import com.cynovik.wxbz.R
import com.cynovik.wxbz.base.BaseActivity
import com.cynovik.wxbz.entity.WebAppInterface
import com.cynovik.wxbz.util.FuncSwitchUtils
import app.common.base.ResourceLookup.click.setSingleClickListener as dispatchThrottledClick
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import kotlinx.android.synthetic.main.activity_h5_pay.*

@SuppressLint("all")
class H5PayActivity : BaseActivity() {
    // Set once a payment app has started; onResume reads and clears it, so the result dialog
    // appears once per launch.
    private var payLaunched = false
    // Time of the last onPause, compared in onResume to ignore resumes that come quickly after a
    // pause.
    private var lastPauseTime: Long = 0L

    private lateinit var webAppInterface: WebAppInterface
    private var referer = ""
    // Used when the intent has no PayType; any value other than "wxpay" takes the Alipay branch of
    // the URL routing.
    private var payType = "wxpay"
    override fun init() {
        var orderUrl = intent.getStringExtra("OrderUrl")
        // With no order URL there is nothing to load, so the activity closes before any WebView
        // setup.
        if (orderUrl.isNullOrEmpty()) {
            finish()
            return
        }
        payType = intent.getStringExtra("PayType") ?: payType
        topBar.setTitle("确认订单")
        val back = topBar.addLeftBackImageButton()
        back.setOnClickListener {
            // Ignore repeated taps within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - back.getLastClickTime() > 400L || back is Checkable) {
                back.setLastClickTime(currentTimeMillis)
                finish()
            }
        }


        // An empty referer starts a config fetch, so the read made again on navigation may find a
        // value.
        referer = FuncSwitchUtils.getPayReferer()
        if (TextUtils.isEmpty(referer)) {
            FuncSwitchUtils.fetchSwitchConfig()
        }
        webView.settings.javaScriptEnabled = true
        webAppInterface = WebAppInterface(mContext)
        // The page calls this object as AndroidJs, and it owns the loading dialog that this
        // activity hides.
        webView.addJavascriptInterface(webAppInterface, "AndroidJs")
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.setJavaScriptCanOpenWindowsAutomatically(true)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) {
                    onLoadFinished()
                }
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Any certificate error cancels the load instead of proceeding.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                val url = request.getUrl().toString()

                // For wxpay every navigation is handled here and true is returned, so the WebView
                // never loads on its own. WeChat scheme URLs open the app. Any other URL is
                // reloaded with a Referer header: the configured value, or the fallback when that
                // is empty.
                if (payType == "wxpay") {
                    if (url.startsWith("weixin://")) {
                        openWeChat(url)
                    }else{
                    //设置referer
                        referer = FuncSwitchUtils.getPayReferer()
                        if(referer.isEmpty()) referer = "https://www.shop.example/"
                        val headers = HashMap<String, String>()
                        headers["Referer"] = referer
                        webView.loadUrl(url, headers)
                    }
                    return true
                }else{
                    //alipays, alipay
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        openAlipay(url)
                        return true
                    }else if (!url.startsWith("http") && !url.startsWith("https")) {
                        return true
                    }else{
                        webView.loadUrl(url)
                    }
                    return true
                }
            }
        }
        initWebExtras()
        println("orderUrl=$orderUrl")
        // The first load carries no Referer; only later navigations in the wxpay branch add the
        // header.
        webView.loadUrl(orderUrl)
    }
    
    
    // Settings the cashier pages need beyond JavaScript: web storage and a page fitted to the screen.
    private fun initWebExtras() {
        webView.settings.domStorageEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
    }

    // The cashier page has loaded: a loading dialog the page opened through AndroidJs closes.
    private fun onLoadFinished() {
        webAppInterface.hideLoadingDialog()
    }

    override fun onDestroy() {
        FuncSwitchUtils.fetchSwitchConfig()
        // init can return before creating the bridge when the order URL is empty, and this check
        // avoids reading an uninitialized lateinit.
        if (::webAppInterface.isInitialized) {
            webAppInterface.hideLoadingDialog()
        }
        super.onDestroy()
    }
    
    override fun onPause() {
        super.onPause()
        println("onPause")
        // Leaving the app to pay triggers this pause; the timestamp feeds onResume's 600 ms check.
        lastPauseTime = System.currentTimeMillis()
        webAppInterface.hideLoadingDialog()
    }
    
    override fun onResume() {
        super.onResume()
        println("onResume")
        val now = System.currentTimeMillis()
        // A quick resume returns early and leaves payLaunched set, so the dialog waits for a later
        // resume. Example: a pause at 10000 and a resume at 10400 give 400 < 600, so nothing is
        // shown.
        if (now - lastPauseTime < 600) {
            return
        }
        // Back from the payment app: ask the user about the result
        if (payLaunched) {
            payLaunched = false
            showPaySuccessDialog()
        }
    }
    
    // Both buttons share one listener, so confirm and cancel alike set RESULT_OK and finish. Back
    // presses and outside taps cannot close the dialog.
    fun showPaySuccessDialog() {
        webAppInterface.hideLoadingDialog()
        val dialog = Dialog(mContext, R.style.DialogTheme)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_wuma)
        val listener = View.OnClickListener {
            dialog.dismiss()
            setResult(RESULT_OK)
            finish()
        }
        dialog.findViewById<View>(R.id.confirm).dispatchThrottledClick(listener)
        dialog.findViewById<View>(R.id.cancel).dispatchThrottledClick(listener)
        dialog.show()
    }
    
    override fun getLayoutResId(): Int {
        return R.layout.activity_h5_pay
    }
    
    companion object {
        /**
         * Resets the shared payInProgress flag for each new payment screen, then stores the
         * PayType and OrderUrl extras that init reads.
         */
        fun createIntent(context: Context?, orderUrl: String, payType: String): Intent {
            setPayInProgress(false)
            val intent = Intent(context, H5PayActivity::class.java)
            intent.putExtra("PayType", payType)
            intent.putExtra("OrderUrl", orderUrl)
            return intent
        }
        
        /**
         * Kept in the companion, so it is shared by all instances and outlives each activity.
         */
        private var payInProgress = false
        
        fun isPayInProgress(): Boolean {
            return payInProgress
        }
        
        fun setPayInProgress(inProgress: Boolean) {
            payInProgress = inProgress
        }
    }
    
    // On success WeChat starts and payLaunched makes the return show the result dialog. If no app
    // handles the URL, a warning asks the user to install WeChat.
    private fun openWeChat(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(url))
            mContext.startActivity(intent)
            payLaunched = true
        } catch (e: Exception) {
            e.printStackTrace()
            showWarnDialog(topBar, "请先安装微信，再发起支付")
        }
    }
    
    // Works like openWeChat but also sets RESULT_OK as soon as Alipay starts, before the user
    // answers the dialog.
    private fun openAlipay(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(url))
            mContext.startActivity(intent)
            payLaunched = true
            setResult(RESULT_OK)
        } catch (e: Exception) {
            e.printStackTrace()
            showWarnDialog(topBar, "请先安装支付宝，再发起支付")
        }
    }
}
