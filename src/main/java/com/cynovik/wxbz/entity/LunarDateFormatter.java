package com.cynovik.wxbz.entity;

import core.widget.picker.wheel.format.ApiCall;
import app.main.module.util.ChineseNumeralUtils;

/**
 * Year digits become Chinese numerals, while month and day keep Arabic digits; for example, 3
 * gives "3月".
 */
public class LunarDateFormatter implements ApiCall {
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
