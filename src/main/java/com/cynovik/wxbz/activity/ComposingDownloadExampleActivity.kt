/*
 * Shows a bundled HTML example page in a WebView and lets the user export it as images or a PDF.
 * The page calls initSuccess through the JS bridge to set the initialized flag. After that, the
 * download button requests storage permissions, shows loadingDialog and starts the page's
 * generatePDFNew2() script. The page then reports progress, errors or the rendered PNG data back
 * through JsInteration. Bridge methods run on a WebView background thread, so they post to the top
 * bar or use runOnUiThread before touching loadingDialog or showing messages, while image decoding
 * runs on worker threads.
 */
package com.cynovik.wxbz.activity

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.gson.reflect.TypeToken
import com.m7.imkfsdk.utils.FileUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.cynovik.wxbz.App
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import com.cynovik.wxbz.dialog.DownloadLoadingDialog
import com.cynovik.wxbz.view.ProgressWebView

import kotlin.concurrent.thread

import app.bazi.common.util.ButtonStyler as BaziHelper
import app.main.module.util.BitmapUtils
import app.common.base.ResourceLookup.click.lastClickTime
import app.module.media.picker.utils.permission.PermissionHelper

import org.jetbrains.anko.startActivity

import rxhttp.wrapper.utils.GsonUtil

class ComposingDownloadExampleActivity : AdActivity() {
    /**
     * Created on the first permitted download and reused afterwards; every bridge callback
     * dismisses it through a null-safe call.
     */
    private var loadingDialog: DownloadLoadingDialog? = null
    override fun init() {
        val topBarLayout = findViewById<QMUITopBarLayout>(R.id.topBar)
        val backButton = topBarLayout.addLeftImageButton(R.drawable.ic_back, R.id.topbar_left_button)
        backButton.setOnClickListener {
            //400毫秒内的重复点击不响应
            val currentTimeMillis = System.currentTimeMillis()
            // Taps within 400 ms of the previous accepted tap are ignored, unless the view is
            // Checkable; the time is only updated for accepted taps.
            if (currentTimeMillis - backButton.lastClickTime <= 400L && backButton !is Checkable) {
                return@setOnClickListener
            }
            backButton.lastClickTime = currentTimeMillis
            finish()
        }
        topBarLayout.setTitle("示例预览").setTextColor(Color.BLACK)
        val downButton = topBarLayout.addRightTextButton("下载排盘示例", R.id.topbar_right_button_1)
        downButton.textSize = 14f
        downButton.gravity = Gravity.CENTER_VERTICAL
        downButton.compoundDrawablePadding = 4
        val drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_top_bar_down)
        downButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        downButton.setOnClickListener {
            //400毫秒内的重复点击不响应
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - downButton.lastClickTime <= 400L && downButton !is Checkable) {
                return@setOnClickListener
            }
            downButton.lastClickTime = currentTimeMillis
            // Blocks export until the page has reported initSuccess, since the script call below
            // would otherwise hit a page that is not ready.
            if (!initialized) {
                showInfoDialog(topBarLayout, "正在初始化，请稍后再试")
                return@setOnClickListener
            }
            //这里判断下是否有存储权限，因为是要保存文件，需要两个权限，读写都要
            PermissionHelper.requestPermissions(mActivity, "需要存储权限，用于保存下载排盘pdf文件", object : PermissionHelper.PermissionCallback {
                // Called once the read and write storage permissions are granted; when they are
                // denied nothing happens and no dialog is shown.
                override fun havePermission() {
                    if (loadingDialog == null) {
                        loadingDialog = DownloadLoadingDialog(mContext)
                    }
                    loadingDialog?.show()
                    // Only starts generation on the page; results arrive asynchronously through
                    // the JsInteration methods.
                    findViewById<ProgressWebView>(R.id.webView).loadUrl("javascript:generatePDFNew2()")
                }

                override fun noPermission() {}
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        val webView = findViewById<ProgressWebView>(R.id.webView)
        // The cache is cleared and disabled, so the asset page and its scripts are reloaded fresh
        // each time the screen opens.
        webView.clearCache(true)
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.useWideViewPort = true
        webView.settings.allowFileAccess = true
        webView.settings.allowContentAccess = true
        webView.settings.allowFileAccessFromFileURLs = true
        webView.settings.allowUniversalAccessFromFileURLs = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Exposes JsInteration to page scripts as the global object funClick.
        webView.addJavascriptInterface(JsInteration(), "funClick")
        webView.loadUrl("file:///android_asset/createPDF/paiPanDataExample.html")
    }

    override fun getLayoutResId(): Int {
        return R.layout.act_composing_download
    }

    /**
     * Written only on the UI thread through a post from initSuccess, and read only in the download
     * button's click handler.
     */
    private var initialized = false

    inner class JsInteration {
        @JavascriptInterface
        fun initSuccess() {
            findViewById<FrameLayout>(R.id.topBar).post { initialized = true }
        }

        @JavascriptInterface
        fun saveImage(imgBase64: String) {
            // Decoding and saving run on a new thread so that the bridge thread is not held during
            // file I/O.
            thread {
                Log.d("JsInteration", "imgBase64: $imgBase64")
                // Strips the data-URL prefix, so "data:image/png;base64,AAAA" becomes the plain
                // base64 text "AAAA" before decoding.
                val replace = imgBase64.replace("data:image/png;base64,", "")
                Log.d("JsInteration", "imgBase64: $replace")
                val bitmap = BitmapUtils.base64ToBitmap(replace)
                Log.d("JsInteration", "imgBase64: $bitmap")
                val saveFile = BitmapUtils.savePngTo(mContext, bitmap, App.getInstance().imgPath2)
                runOnUiThread {
                    loadingDialog?.dismiss()
                    // Success requires both a decoded bitmap and an existing saved file; any other
                    // outcome falls through to the failure dialog.
                    if (FileUtils.isExists(saveFile) && bitmap != null) {
                        val toast = Toast.makeText(this@ComposingDownloadExampleActivity, "下载成功，请前往手机相册查看", Toast.LENGTH_SHORT)
                        toast.show()
                        return@runOnUiThread
                    }
                    showInfoDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "下载失败，请联系客服")
                }
            }
        }

        @JavascriptInterface
        fun saveImageBase64(jsonStr: String) {
            findViewById<FrameLayout>(R.id.topBar).post {
                Log.d("JsInteration", "jsonStr: $jsonStr")
                // An empty string fails here on the UI thread, before any worker thread is
                // started.
                if (jsonStr.isEmpty()) {
                    loadingDialog?.dismiss()
                    showInfoDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "数据为空！！！")
                    return@post
                }
                thread {
                    // The JSON is parsed as an array of nullable strings, so null entries can
                    // appear and are skipped in the loop below.
                    val typeString = object : TypeToken<Array<String?>?>() {}.type
                    val imgBase64List: Array<String>? = GsonUtil.fromJson<Array<String>>(jsonStr, typeString)
                    if (imgBase64List == null || imgBase64List.isEmpty()) {
                        runOnUiThread {
                            loadingDialog?.dismiss()
                            showInfoDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "数据为空！")
                        }
                        return@thread
                    }
                    val bitmapList = ArrayList<Bitmap>()
                    for (i in imgBase64List) {
                        // Entries that are null, empty, or empty after the prefix is stripped are
                        // skipped, as are strings that fail to decode. Three entries with one null
                        // therefore give at most two pages.
                        if (i.isNullOrEmpty()) continue
                        val replace = i.replace("data:image/png;base64,", "")
                        if (replace.isEmpty()) continue
                        val bitmap = BitmapUtils.base64ToBitmap(replace)
                        if (bitmap != null) bitmapList.add(bitmap)
                    }
                    // Each failure branch uses a different number of exclamation marks, which
                    // tells the cases apart: null or empty array, no decodable image, and empty
                    // JSON string.
                    if (bitmapList.isEmpty()) {
                        runOnUiThread {
                            loadingDialog?.dismiss()
                            showInfoDialog(findViewById<QMUITopBarLayout>(R.id.topBar), "数据为空！！")
                        }
                        return@thread
                    }
                    // The file name includes the current time in milliseconds, so each export gets
                    // a new PDF. The first lambda receives the saved path on success and the
                    // trailing lambda receives an error message.
                    BaziHelper.createPdfFromImages(bitmapList, App.getInstance().downloadPath + "/排盘示例_" + System.currentTimeMillis() + ".pdf", { savePath: String ->
                        runOnUiThread {
                            loadingDialog?.dismiss()
                            // Shortens the shown path. For example, a path of
                            // /storage/emulated/0/Download/a.pdf with a parent of
                            // /storage/emulated/0 is shown as the storage label followed by
                            // /Download/a.pdf.
                            val savePathPrefix = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parent
                            val toast = Toast.makeText(this@ComposingDownloadExampleActivity, "下载成功，保存为" +
                                    savePath.replace(savePathPrefix, "设备文件存储"), Toast.LENGTH_SHORT)
                            toast.show()
                            // The bitmaps are recycled only after the PDF callback fires, because
                            // the list is owned by this export.
                            try {
                                for (bitmap in bitmapList) {
                                    bitmap.recycle()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    ) { msg: String ->
                        runOnUiThread {
                            loadingDialog?.dismiss()
                            showInfoDialog(findViewById<QMUITopBarLayout>(R.id.topBar), msg)
                            try {
                                for (bitmap in bitmapList) {
                                    bitmap.recycle()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }

        @JavascriptInterface
        fun getProgressMsg(index: Int, msg: String) {
            findViewById<FrameLayout>(R.id.topBar).post {
                Log.d("JsInteration", "getProgressMsg: $index")
                // The dialog receives index directly, and msg is only logged implicitly through
                // the call, not shown.
                loadingDialog?.refreshProgress(index)
            }
        }

        @JavascriptInterface
        fun downError(msg: String) {
            // Error text comes from the page and is shown as a short toast after the dialog is
            // dismissed.
            findViewById<FrameLayout>(R.id.topBar).post {
                loadingDialog?.dismiss()
                val toast = Toast.makeText(this@ComposingDownloadExampleActivity, msg, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    companion object {
        /**
         * Starts this screen from any Context with no extras.
         */
        fun launch(mContext: Context) {
            mContext.startActivity<ComposingDownloadExampleActivity>()
        }
    }
}
