/*
 * Holds one hour's entry of a perpetual calendar day as plain mutable strings, and turns it into
 * an icon choice and a styled multi-line description for display. Every field starts empty, so a
 * partly filled entry still renders, and getDesc reads the fields at call time, so set them before
 * calling it.
 */
package com.cynovik.wxbz.entity

import android.content.Context
import android.text.SpannableStringBuilder

import androidx.core.content.ContextCompat

import com.cynovik.wxbz.R
import com.cynovik.wxbz.util.SpanUtils

class PerpetualCalendarHourModel {
    var id:Long = 0
    var year = ""
    var month = ""
    var day = ""

    var hourTitle = ""
    var hourSizhu = ""
    var hourFiveElements = ""
    var hourFive = ""
    var hourThoroughfare = ""
    var hourShafang = ""
    var hourChong = ""
    var hourYuanshen = ""
    var hourXingshen = ""
    var hourPengzuTaboos = ""
    var hourSuitable = ""
    var hourAvoid = ""
    //吉凶
    var jiStatus = 1
    //时间段
    var timeRange = ""
    var hourGan = ""
    var hourZhi = ""
    /**
     * Only a jiStatus of exactly 1, the default, picks the ji drawable; 0, 2, negative or any
     * other value picks the xiong one.
     */
    fun getJiStatusImageRes(): Int {
        return if (jiStatus == 1) {
            R.drawable.ic_jixiong_ji_ss
        } else {
            R.drawable.ic_jixiong_xiong_ss
        }
    }

    /**
     * Builds six lines: sizhu, five elements, hourFive, then 冲/煞方/时冲, then 原神/星神, then 彭祖百忌, with
     * three spaces between items on a line. The txt_999999 color call comes right after each label
     * and before its value. Empty fields still leave their labels and line breaks, and hourTitle,
     * timeRange, hourSuitable, hourAvoid, hourGan and hourZhi are not used here.
     */
    fun getDesc(context: Context): SpannableStringBuilder {
        return SpanUtils()
            .append(hourSizhu)
            .appendLine()
            .append(hourFiveElements)
            .appendLine()
            .append(hourFive)
            .appendLine()
            .append("冲:")
            .setForegroundColor(
                ContextCompat.getColor(
                    context, R.color.txt_999999
                )
            )
            .append(hourThoroughfare)
            .append("   ")
            .append("煞方:")
            .setForegroundColor(
                ContextCompat.getColor(
                    context, R.color.txt_999999
                )
            )
            .append(hourShafang)
            .append("   ")
            .append("时冲:")
            .setForegroundColor(
                ContextCompat.getColor(
                    context, R.color.txt_999999
                )
            )
            .append(hourChong)
            .append("   ")
            .appendLine()
            .append("原神:")
            .setForegroundColor(
                ContextCompat.getColor(
                    context, R.color.txt_999999
                )
            )
            .append(hourYuanshen)
            .append("   ")
            .append("星神:")
            .setForegroundColor(
                ContextCompat.getColor(
                    context, R.color.txt_999999
                )
            )
            .append(hourXingshen)
            .append("   ")
            .appendLine()
            .append("彭祖百忌:")
            .setForegroundColor(
                ContextCompat.getColor(
                    context, R.color.txt_999999
                )
            )
            .append(hourPengzuTaboos)
            .create()
    }
}
