/*
 * Supplies wheel-picker date labels: the year is passed as its decimal string to
 * ChineseNumeralUtils, while month and day get 月 and 日 suffixes, e.g. 5 gives "5月".
 */
package com.cynovik.wxbz.entity;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import app.main.module.util.ChineseNumeralUtils;

public class LunarDateFormatter implements DateFormatter {
    @Override
    public String formatYear(int year) {
        return ChineseNumeralUtils.replaceDigitsWithChinese(String.valueOf(year), "");
    }

    @Override
    public String formatMonth(int month) {
        return month + "月";
    }

    @Override
    public String formatDay(int day) {
        return day + "日";
    }
}
