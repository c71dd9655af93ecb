/*
 * Shows a case's chart in a local web page and saves it as images or as a PDF, using the page's
 * own output. init reads the case and pillar list from the intent, packs them into chartJson,
 * builds the top bar and loads the page with the JsBridge attached. The page's initSuccess call
 * sets initialized, which download checks before it asks for storage permission and calls the
 * page's generatePDFNew2. After that, results come back only through the bridge: progress, an
 * error, or image data. saveImage and saveImageBase64 decode and write that data on a background
 * thread. loadingDialog is shared by download and every bridge callback, which show, refresh or
 * dismiss it.
 */
package com.cynovik.wxbz.activity

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.widget.Checkable
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.bazi.common.util.ButtonStyler
import app.common.base.ResourceLookup.click.lastClickTime
import app.main.module.util.BitmapUtils
import app.main.module.util.FuncUsageStore
import app.module.media.picker.utils.permission.PermissionHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.App
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.DownloadLoadingDialog
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.ComposingStickCaseModel
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.view.ProgressWebView
import org.jetbrains.anko.startActivity
import java.io.File
import kotlin.concurrent.thread

/**
 * 下载排盘: previews the case's chart in the download page (assets createPDF/paiPanData.html) and
 * saves it as images or as a PDF. The page reads the chart through the "funClick" bridge
 * ([JsBridge.getPaiPanData]) and reports back the same way as the sample page of
 * [ComposingDownloadExampleActivity].
 */
class ComposingDownloadActivity : AdActivity() {

    /**
     * The model and list are read back with getSerializableExtra, so both must be Serializable;
     * the two 岁运 strings are copied into chartJson unchanged.
     */
    companion object {
        fun start(
            context: Context,
            list: ArrayList<BaZiListOnSiZhuModel>,
            caseModel: ComposingStickCaseModel,
            suiYunTianGanArr: String,
            suiYunDiZhiArr: String
        ) {
            context.startActivity<ComposingDownloadActivity>(
                "key_list" to list,
                "key_model" to caseModel,
                "key_tian_gan" to suiYunTianGanArr,
                "key_di_zhi" to suiYunDiZhiArr
            )
        }
    }

    private var loadingDialog: DownloadLoadingDialog? = null
    private var initialized = false
    /** The chart as the page reads it: case, pillars and the chosen 岁运 stems and branches. */
    private var chartJson = "{}"

    override fun getLayoutResId(): Int = R.layout.act_composing_download

    override fun init() {
        // If either extra is missing, the screen toasts and closes before a use is recorded or the
        // page is loaded.
        val caseModel = intent.getSerializableExtra("key_model") as? ComposingStickCaseModel
        @Suppress("UNCHECKED_CAST")
        val list = intent.getSerializableExtra("key_list") as? ArrayList<BaZiListOnSiZhuModel>
        if (caseModel == null || list == null) {
            Toast.makeText(this, "未获取到排盘信息", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Opening the download page uses the day's free download (FuncSwitchUtils.checkFuncQuota).
        FuncUsageStore.recordUse(FuncEnum.FUNC_DOWNLOAD_PAI_PAN)
        // Missing 岁运 extras become empty strings, so the page always finds all four keys.
        chartJson = Gson().toJson(
            mapOf(
                "caseModel" to caseModel,
                "siZhuList" to list,
                "suiYunTianGanArr" to (intent.getStringExtra("key_tian_gan") ?: ""),
                "suiYunDiZhiArr" to (intent.getStringExtra("key_di_zhi") ?: "")
            )
        )

        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("下载排盘").setTextColor(Color.BLACK)
        // Both top-bar buttons go through throttle, so a double tap within 400 ms acts once.
        topBar.addLeftImageButton(R.drawable.ic_back, R.id.topbar_left_button).throttle { finish() }
        val downButton = topBar.addRightTextButton("下载", R.id.topbar_right_button_1)
        downButton.textSize = 14f
        downButton.gravity = Gravity.CENTER_VERTICAL
        downButton.compoundDrawablePadding = 4
        downButton.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(mContext, R.drawable.ic_top_bar_down), null, null, null
        )
        downButton.throttle { download() }

        val webView = findViewById<ProgressWebView>(R.id.webView)
        // Clearing the cache and LOAD_NO_CACHE stop a cached copy of the page from being used.
        webView.clearCache(true)
        webView.settings.javaScriptEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.useWideViewPort = true
        webView.settings.allowFileAccess = true
        // The bridge is added before loadUrl, so it is already present when the page loads.
        webView.addJavascriptInterface(JsBridge(), "funClick")
        webView.loadUrl("file:///android_asset/createPDF/paiPanData.html")
    }

    private fun download() {
        // initialized is only set by the page's initSuccess; a tap before that only shows a tip.
        if (!initialized) {
            showInfoDialog(findViewById(R.id.topBar), "正在初始化，请稍后再试")
            return
        }
        PermissionHelper.requestPermissions(this, "需要存储权限，用于保存下载的排盘", object : PermissionHelper.PermissionCallback {
            override fun havePermission() {
                // The dialog is made on the first download and reused for later ones.
                if (loadingDialog == null) loadingDialog = DownloadLoadingDialog(mContext)
                loadingDialog?.show()
                // This only starts generation in the page; the outcome arrives later through
                // JsBridge.
                findViewById<ProgressWebView>(R.id.webView).loadUrl("javascript:generatePDFNew2()")
            }

            // On refusal nothing is shown and no loading dialog is opened.
            override fun noPermission() {}
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * The failure path used by both save methods: it closes the progress dialog and shows msg in
     * an info dialog.
     */
    private fun finishWithTip(msg: String) {
        loadingDialog?.dismiss()
        showInfoDialog(findViewById(R.id.topBar), msg)
    }

    /** Methods the page calls; they run on the WebView's thread, so views are touched on the UI thread. */
    inner class JsBridge {
        @JavascriptInterface
        fun getPaiPanData(): String = chartJson

        @JavascriptInterface
        fun initSuccess() {
            // Set on the UI thread, where download reads it.
            runOnUiThread { initialized = true }
        }

        @JavascriptInterface
        fun getProgressMsg(index: Int, msg: String) {
            // Only the step index reaches the dialog; msg is not shown.
            runOnUiThread { loadingDialog?.refreshProgress(index) }
        }

        @JavascriptInterface
        fun downError(msg: String) {
            runOnUiThread {
                loadingDialog?.dismiss()
                Toast.makeText(this@ComposingDownloadActivity, msg, Toast.LENGTH_SHORT).show()
            }
        }

        /** One page image (a PNG data URL): saved to the picture folder. */
        @JavascriptInterface
        fun saveImage(imgBase64: String) {
            // Decoding and writing run off the bridge thread; every view change is posted back
            // with runOnUiThread.
            thread {
                // Removes the data-URL prefix so only the Base64 payload is decoded.
                val bitmap = BitmapUtils.base64ToBitmap(imgBase64.replace("data:image/png;base64,", ""))
                val saved: String? = if (bitmap == null) null else BitmapUtils.savePngTo(mContext, bitmap, App.getInstance().imgPath2)
                runOnUiThread {
                    // Success needs a decoded bitmap, a returned path and a file that exists at
                    // it; anything else shows the failure tip.
                    if (bitmap != null && !saved.isNullOrEmpty() && File(saved).exists()) {
                        loadingDialog?.dismiss()
                        Toast.makeText(this@ComposingDownloadActivity, "下载成功，请前往手机相册查看", Toast.LENGTH_SHORT).show()
                    } else {
                        finishWithTip("下载失败，请联系客服")
                    }
                }
            }
        }

        /** All page images (a JSON array of PNG data URLs): joined into one PDF in Downloads. */
        @JavascriptInterface
        fun saveImageBase64(jsonStr: String) {
            thread {
                // Malformed JSON yields an empty list, which ends in "数据为空" below.
                val images: List<String?> = runCatching {
                    Gson().fromJson<List<String?>>(jsonStr, object : TypeToken<List<String?>>() {}.type)
                }.getOrNull() ?: emptyList()
                val bitmaps = ArrayList<Bitmap>()
                for (image in images) {
                    // Null or empty entries and images that fail to decode are skipped, so the PDF
                    // can have fewer pages than the page sent.
                    if (image.isNullOrEmpty()) continue
                    BitmapUtils.base64ToBitmap(image.replace("data:image/png;base64,", ""))?.let { bitmaps.add(it) }
                }
                if (bitmaps.isEmpty()) {
                    runOnUiThread { finishWithTip("数据为空") }
                    return@thread
                }
                // The file is named 排盘_<caseName>_<current millis>.pdf in the download folder; a
                // missing case name leaves the name part empty.
                val name = (intent.getSerializableExtra("key_model") as? ComposingStickCaseModel)?.caseName ?: ""
                val path = App.getInstance().downloadPath + "/排盘_" + name + "_" + System.currentTimeMillis() + ".pdf"
                // The first lambda gets the saved path and the second an error message; the
                // bitmaps are recycled after either one, on the UI thread.
                ButtonStyler.createPdfFromImages(bitmaps, path, { savePath ->
                    runOnUiThread {
                        loadingDialog?.dismiss()
                        Toast.makeText(this@ComposingDownloadActivity, "下载成功，保存为$savePath", Toast.LENGTH_SHORT).show()
                        bitmaps.forEach { it.recycle() }
                    }
                }) { msg ->
                    runOnUiThread {
                        finishWithTip(msg)
                        bitmaps.forEach { it.recycle() }
                    }
                }
            }
        }
    }

    /**
     * Click guard used by the top-bar buttons: a tap within 400 ms of the view's last accepted tap
     * is ignored unless the view is Checkable.
     */
    private fun android.view.View.throttle(block: () -> Unit) {
        setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > 400L || this is Checkable) {
                lastClickTime = now
                block()
            }
        }
    }
}
