/*
 * Shows an HTML reading in a WebView on an ad-enabled screen. init reads a position from the
 * launching intent and closes the screen if it is negative; setWebViewContent reworks the markup
 * and loads it on the main thread through the cached view lookup.
 */
package com.cynovik.wxbz.activity

import android.annotation.SuppressLint
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import com.moor.imkf.lib.jsoup.Jsoup
import com.moor.imkf.lib.jsoup.nodes.Element
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@SuppressLint("SetTextI18n")
class ZiWeiDouShuWebInfoActivity : AdActivity() {

    private var position: Long = 0L

    /**
     * a HashMap to hold the result view
     * of the findViewById method
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_zi_wei_dou_shu_web_info
    }

    override fun init() {
        position = intent.getLongExtra("key_position", 0L)
        // A missing extra gives 0, which passes this check.
        if (position < 0) {
            Toast.makeText(this, "未获取到命局解析", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * This is wrapper of findViewById
     *
     * @param id - resource id of the view
     *
     * @return view matching the id
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        // Only non-null results are stored, so an id not in the layout is looked up again on every
        // call.
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }


    private suspend fun setWebViewContent(content: String) {
        val document: Element = Jsoup.parse(content)
        val imgs = document.getElementsByTag("img")
        imgs?.apply {
            for (img in this) {
                // Inline styles are removed so they cannot override the width and height set
                // below.
                if (img.hasAttr("style")) {
                    img.removeAttr("style")
                }
                img.attr("width", "100%").attr("height", "auto")
            }
        }

        val elementsByTag = document.getElementsByTag("a")
        elementsByTag?.apply {
            for (ele in this) {
                // The anchor text stays but there is nothing to follow when tapped.
                if (ele.hasAttr("href")) {
                    ele.removeAttr("href")
                }
            }
        }
        val html = document.html()
        // Parsing runs on the caller's dispatcher; only the WebView call moves to the main thread.
        withContext(Dispatchers.Main) {
            val wvInformation =
                findCachedViewById(R.id.wvInformation) as WebView?
            wvInformation?.loadData(
                Base64.encodeToString(
                    html.toByteArray(Charsets.UTF_8),
                    Base64.DEFAULT
                ), "text/html; charset=utf-8", "base64"
            )
        }

    }
}
