/*
 * Displays a title and a block of text supplied by the caller, with a back button that closes the
 * screen. start puts the text under "key_content" and the title under "title". init reads them
 * back, using defaults when they are missing.
 */
package com.cynovik.wxbz.activity

import android.content.Context
import android.widget.Checkable
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import com.qmuiteam.qmui.widget.H9SjYĘH9SjYǪĘ
import com.qmuiteam.qmui.widget.Bie5hČBie5hƆČ
import com.cynovik.wxbz.R
import com.cynovik.wxbz.ad.AdActivity
import kotlinx.android.synthetic.main.activity_wu_yun_liu_qi_detail.*
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 查看详情
 */
class WuYunLiuQiDetailActivity:AdActivity(){
    override fun getLayoutResId(): Int {
        return R.layout.activity_wu_yun_liu_qi_detail
    }

    companion object{
        fun start(context: Context?,title:String,desc:String){
            // With a null context, start does nothing.
            if(context != null){
                AnkoInternals.internalStartActivity(context, WuYunLiuQiDetailActivity::class.java,
                        arrayOf("key_content" to desc,"title" to title)
                )
            }
        }
    }
    override fun init() {
        // A missing title falls back to a default label.
        topBar.H9SjYĘH9SjYǪĘ(intent.getStringExtra("title") ?: "解析")

        val backButton = topBar.Bie5hČBie5hƆČ()
        //400毫秒内的重复点击不响应
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Taps closer than 400 ms to the last accepted tap are ignored unless the button is
            // Checkable.
            if(currentTimeMillis - backButton.getLastClickTime() > 400L || backButton is Checkable){
                backButton.setLastClickTime(currentTimeMillis)
                finish()
            }
        }

        val content = intent.getStringExtra("key_content")

        // Null and empty content both show placeholder text instead of a blank view.
        tvContent.text = if(content.isNullOrEmpty()){
            "暂无解析"
        }else{
            content
        }
    }
}
