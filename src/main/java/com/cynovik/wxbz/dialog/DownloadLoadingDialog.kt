/*
 * Shows a loading dialog that cannot be cancelled by the user while a download runs. show() starts
 * an animated GIF and resets the tip text, and refreshProgress() then updates the percentage.
 */
package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cynovik.wxbz.R

class DownloadLoadingDialog   constructor(mContext: Context) : Dialog(mContext, R.style.review_new_loading_dialog){

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dialog_download_loading)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    fun refreshProgress(progress:Int){
        // Views exist only after onCreate has run, which happens on the first show(), so updates
        // made before the dialog is showing are dropped.
        if (!isShowing){
            return
        }
       // For example, a progress of 42 produces "正在下载中……(42)%".
       findViewById<TextView>(R.id.tvLoadingTips).text = "正在下载中……($progress)%"
    }

    /**
     * super.show() runs first so that setContentView has happened and both findViewById calls
     * return real views.
     */
    override  fun show() {
        super.show()
        Glide.with(context)
            .load("file:///android_asset/gif_loaging_report.gif")
            .into(findViewById<ImageView>(R.id.iv_loading))
        findViewById<TextView>(R.id.tvLoadingTips).text = "正在下载中……"
    }
}
